package com.pb.spectrum.ie.components.nlp.analysis.engine.annotator;

/**
 * Marks <code>org.cleartk.token.type.Sentence</code> annotations with ClearTK's OpenNLP sentence
 * detector and its English model. getDescription() is inherited from it.
 */
public class SentenceAnnotator extends org.cleartk.opennlp.tools.SentenceAnnotator {
}
