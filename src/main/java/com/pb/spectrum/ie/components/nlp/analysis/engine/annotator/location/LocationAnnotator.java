package com.pb.spectrum.ie.components.nlp.analysis.engine.annotator.location;

import com.pb.spectrum.ie.components.nlp.analysis.engine.annotator.CustomTokenEntityAnnotator;

/**
 * CRF tagger of locations.
 */
public class LocationAnnotator extends CustomTokenEntityAnnotator {
}
