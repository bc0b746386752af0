/*
 * Runs GenericPythonFE end to end with a real python3 and the test resources token_shape.py and
 * shape_rules.py. The first test checks the features of two word spans and of a span that gets
 * none. The second checks that an unknown module makes onInit fail with Python's import error.
 */
package com.dorsadex.automl.ml.fe;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dorsadex.vds.sdk.api.exception.SdkException;
import com.dorsadex.vds.sdk.api.nlp.fe.Feature;
import com.dorsadex.vds.sdk.api.nlp.model.Document;
import com.dorsadex.vds.sdk.api.nlp.model.Element;

import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;

class GenericPythonFETest {

    @Test
    void extractsThePythonFeaturesOfEachElementsSpan() {
        GenericPythonFE<Element> extractor = builder().modelName("token_shape.TokenShape").build();
        Document document = new Document("Hello big WORLD");
        extractor.onInit();
        try {
            extractor.onDocumentStart(document);
            // "Hello" (0 to 5) has 5 characters and 1 capital; "WORLD" (10 to 15) has 5 of each.
            assertEquals(Map.of("length", 5.0, "capitals", 1.0), byName(extractor.extract(document, new Element(0, 5))));
            assertEquals(Map.of("length", 5.0, "capitals", 5.0), byName(extractor.extract(document, new Element(10, 15))));
            // The span "Hello big" gets no features at all.
            assertTrue(extractor.extract(document, new Element(0, 9)).isEmpty());
        } finally {
            // onDestroy runs in finally, so the Python process stops even when an assertion fails.
            extractor.onDestroy();
        }
    }

    @Test
    void modelWhoseModuleDoesNotExistEndsInSdkException() {
        GenericPythonFE<Element> extractor = builder().modelName("no_such_extractor.Extractor").build();
        try {
            SdkException e = assertThrows(SdkException.class, extractor::onInit);
            assertTrue(e.getMessage().contains("No module named 'no_such_extractor'"), e.getMessage());
        } finally {
            // onDestroy is also called after a failed onInit, so it must tolerate that case.
            extractor.onDestroy();
        }
    }

    private static GenericPythonFE.Builder<Element> builder() {
        return new GenericPythonFE.Builder<Element>()
                .pkgResources(List.of("fe/token_shape.py"))
                .depsResources(List.of("fe/shape_rules.py"));
    }

    private static Map<String, Double> byName(Collection<Feature> features) {
        // toMap throws on a duplicate key, so a feature name returned twice fails the test.
        return features.stream().collect(Collectors.toMap(Feature::getName, Feature::getValue));
    }
}
