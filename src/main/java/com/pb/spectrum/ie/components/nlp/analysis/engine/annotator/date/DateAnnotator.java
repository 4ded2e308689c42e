package com.pb.spectrum.ie.components.nlp.analysis.engine.annotator.date;

import com.pb.spectrum.ie.components.nlp.analysis.engine.annotator.CustomTokenEntityAnnotator;

/**
 * CRF tagger of dates.
 */
public class DateAnnotator extends CustomTokenEntityAnnotator {
}
