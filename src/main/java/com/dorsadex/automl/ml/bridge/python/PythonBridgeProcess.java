/*
 * Runs one python3 child process that answers line-delimited JSON. start copies the bridge scripts
 * into a new temporary folder, copies the caller's resources into the working folder, builds
 * PYTHONPATH and launches the script. call writes one request line and blocks until one answer
 * line comes back. close ends stdin, waits for the process or kills it, and deletes the temporary
 * folder. The fields process, requests, answers and bridgeDir are set by start and cleared by
 * close, so start must come before call, and close may run more than once.
 */
package com.dorsadex.automl.ml.bridge.python;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.dorsadex.vds.sdk.api.exception.SdkException;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.stream.Stream;

/**
 * One {@code python3} process that runs the bridge script and answers one JSON request a line on its stdin with one
 * JSON answer a line on its stdout. The process's stderr goes to the JVM's stderr.
 */
public class PythonBridgeProcess implements AutoCloseable {

    private static final String RESOURCES_FOLDER = "python/";
    private static final String BRIDGE_SCRIPT = "vds_bridge.py";
    /**
     * Both files go next to each other in bridgeDir. Python puts the running script's folder on
     * its import path, so the script can import dp.py from there.
     */
    private static final List<String> BRIDGE_FILES = List.of(BRIDGE_SCRIPT, "dp.py");
    private static final String PYTHON = "python3";
    private static final String PYTHONPATH = "PYTHONPATH";
    private static final String ZIP_SUFFIX = ".zip";
    /**
     * An answer counts as failed only when this key holds a non-null value.
     */
    private static final String ERROR = "error";

    private static final ObjectMapper JSON_MAPPER = new ObjectMapper();

    /**
     * When this is null, the temporary bridgeDir also serves as the working folder and is deleted
     * with it.
     */
    private final Path rootWorkingDir;

    private Path bridgeDir;
    private Process process;
    private BufferedWriter requests;
    private BufferedReader answers;

    public PythonBridgeProcess(Path rootWorkingDir) {
        this.rootWorkingDir = rootWorkingDir;
    }

    public boolean isStarted() {
        return process != null;
    }

    /**
     * Copies the bridge's own Python files out of the classpath, then {@code resources} into the working folder
     * (a {@code .zip} goes on the import path as it is), and starts the process in the working folder.
     */
    public void start(List<String> resources) {
        try {
            // Each start makes a new temporary folder, and close deletes it.
            bridgeDir = Files.createTempDirectory("vds-bridge");
            for (String file : BRIDGE_FILES) {
                copyResource(RESOURCES_FOLDER + file, bridgeDir);
            }
            // A given root folder is created if it is missing, and close never deletes it.
            Path workingDir = rootWorkingDir != null ? rootWorkingDir : bridgeDir;
            Files.createDirectories(workingDir);
            List<String> importPath = new ArrayList<>();
            // The working folder comes first, so copied .py modules can be imported by name. Zips
            // follow in resource order, then any inherited PYTHONPATH. For example, root /w,
            // resources [a.py, lib.zip] and inherited /x give "/w:/w/lib.zip:/x" on Unix.
            importPath.add(workingDir.toAbsolutePath().toString());
            for (String resource : resources) {
                // Only the file name is kept, so two resources with the same name overwrite each
                // other and the last one wins.
                Path copy = copyResource(resource, workingDir);
                if (resource.endsWith(ZIP_SUFFIX)) {
                    importPath.add(copy.toAbsolutePath().toString());
                }
            }
            String inheritedPath = System.getenv(PYTHONPATH);
            if (inheritedPath != null && !inheritedPath.isEmpty()) {
                importPath.add(inheritedPath);
            }

            // Stdout stays a pipe because answers are read from it. Stderr is inherited, so
            // Python's messages show on the JVM's stderr without being read here.
            ProcessBuilder builder = new ProcessBuilder(PYTHON, bridgeDir.resolve(BRIDGE_SCRIPT).toString())
                    .directory(workingDir.toFile())
                    .redirectError(ProcessBuilder.Redirect.INHERIT);
            // This replaces the child's inherited PYTHONPATH, which was already appended at the
            // end of importPath above.
            builder.environment().put(PYTHONPATH, String.join(File.pathSeparator, importPath));
            process = builder.start();
            // Both streams use UTF-8 whatever the JVM's default charset is.
            requests = new BufferedWriter(new OutputStreamWriter(process.getOutputStream(), StandardCharsets.UTF_8));
            answers = new BufferedReader(new InputStreamReader(process.getInputStream(), StandardCharsets.UTF_8));
        } catch (IOException e) {
            // Cleanup after a failed start deletes the temporary folder and stops any process that
            // did start, so isStarted stays false.
            close();
            throw new SdkException(e);
        } catch (SdkException e) {
            close();
            throw e;
        }
    }

    /**
     * Sends one request and returns the answer; an answer with an error, or a process that ended, throws SdkException.
     */
    public Map<String, Object> call(Map<String, Object> request) {
        if (process == null) {
            throw new SdkException("The Python bridge is not started: call init() first");
        }
        String answer;
        try {
            // Jackson writes compact JSON and escapes newlines inside strings, so one line carries
            // exactly one request. Without the flush, the request would stay in the buffer and
            // readLine would wait forever.
            requests.write(JSON_MAPPER.writeValueAsString(request));
            requests.newLine();
            requests.flush();
            // This blocks with no timeout until Python writes a whole line.
            answer = answers.readLine();
        } catch (JsonProcessingException e) {
            throw new SdkException(e);
        } catch (IOException e) {
            // A broken pipe on write or read is handled like end of stream and reported below with
            // the exit status.
            answer = null;
        }
        if (answer == null) {
            throw new SdkException("The Python bridge process ended: " + exitCode());
        }
        try {
            Map<String, Object> result = JSON_MAPPER.readValue(answer, Map.class);
            if (result.get(ERROR) != null) {
                // This throw is not caught by the JsonProcessingException handler, so Python's
                // error text reaches the caller.
                throw new SdkException(String.valueOf(result.get(ERROR)));
            }
            return result;
        } catch (JsonProcessingException e) {
            throw new SdkException(e);
        }
    }

    @Override
    public void close() {
        // Closing stdin gives the Python loop end of input. The process then has 10 seconds to
        // exit before it is killed.
        if (process != null) {
            try {
                requests.close();
                if (!process.waitFor(10, TimeUnit.SECONDS)) {
                    process.destroyForcibly();
                }
                answers.close();
            } catch (IOException e) {
                process.destroyForcibly();
            } catch (InterruptedException e) {
                process.destroyForcibly();
                Thread.currentThread().interrupt();
            }
            // Resetting process makes isStarted false and makes call refuse, so a later start can
            // begin afresh.
            process = null;
        }
        if (bridgeDir != null) {
            deleteFolder(bridgeDir);
            bridgeDir = null;
        }
    }

    /**
     * Runs only after the answer stream ended. It gives "exit code N", "no answer" if the process
     * has not ended within 10 seconds, or "interrupted" after restoring the interrupt flag.
     */
    private String exitCode() {
        try {
            return process.waitFor(10, TimeUnit.SECONDS) ? "exit code " + process.exitValue() : "no answer";
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            return "interrupted";
        }
    }

    private static Path copyResource(String resource, Path folder) throws IOException {
        try (InputStream in = PythonBridgeProcess.class.getClassLoader().getResourceAsStream(resource)) {
            if (in == null) {
                throw new SdkException("Resource not found on the classpath: " + resource);
            }
            // For example, "fe/token_shape.py" becomes folder/token_shape.py.
            Path target = folder.resolve(Path.of(resource).getFileName().toString());
            Files.copy(in, target, StandardCopyOption.REPLACE_EXISTING);
            return target;
        }
    }

    private static void deleteFolder(Path folder) {
        try (Stream<Path> paths = Files.walk(folder)) {
            // Reverse order deletes children before their parent, so each folder is empty when its
            // turn comes. Failed deletes are ignored.
            paths.sorted(Comparator.reverseOrder()).forEach(path -> path.toFile().delete());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
