/*
 * Runs a Python feature extractor over a document built from the arguments and prints one line per
 * whitespace token, with that token's features. The lifecycle calls come in the order the
 * extractor needs: onInit, onDocumentStart, then extract for each token, with onDestroy in a
 * finally block.
 */
package com.dorsadex.vds.sdk.example;

import com.dorsadex.automl.ml.fe.GenericPythonFE;
import com.dorsadex.vds.sdk.api.nlp.fe.Feature;
import com.dorsadex.vds.sdk.api.nlp.model.Document;
import com.dorsadex.vds.sdk.api.nlp.model.Element;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Does the NLP pipeline's part with the Python extractor {@code examples/word_shape.py}: a document from the
 * argument, its whitespace tokens as elements, then init, document start, the features of each token, destroy.
 */
public final class FeatureExtractorExample {

    private static final Pattern TOKEN = Pattern.compile("\\S+");

    private FeatureExtractorExample() {
    }

    public static void main(String[] args) {
        // Arguments are joined with single spaces, so each argument without inner whitespace
        // becomes one token. No arguments gives an empty text and no output lines.
        Document document = new Document(String.join(" ", args));
        List<Element> tokens = new ArrayList<>();
        Matcher matcher = TOKEN.matcher(document.getText());
        while (matcher.find()) {
            // Ends are exclusive, as Element requires; "Hi there" gives spans [0,2) and [3,8).
            tokens.add(new Element(matcher.start(), matcher.end()));
        }

        GenericPythonFE<Element> extractor = new GenericPythonFE.Builder<Element>()
                .modelName("word_shape.WordShape")
                .pkgResources(List.of("examples/word_shape.py"))
                .build();
        // onInit sits before the try, so onDestroy runs only once init has returned, and then runs
        // even if extraction throws.
        extractor.onInit();
        try {
            extractor.onDocumentStart(document);
            for (Element token : tokens) {
                // Each line is the token text followed by name=value for every feature that the
                // extractor returns for it.
                StringBuilder line = new StringBuilder(document.getText().substring(token.getBegin(), token.getEnd()));
                for (Feature feature : extractor.extract(document, token)) {
                    line.append(' ').append(feature.getName()).append('=').append(feature.getValue());
                }
                System.out.println(line);
            }
        } finally {
            extractor.onDestroy();
        }
    }
}
