package com.pb.spectrum.ie.components.nlp.analysis.engine.annotator.name;

import com.pb.spectrum.ie.components.nlp.analysis.engine.annotator.CustomTokenEntityAnnotator;

/**
 * CRF tagger of names.
 */
public class NameAnnotator extends CustomTokenEntityAnnotator {
}
