package com.pb.spectrum.ie.components.nlp.analysis.engine.annotator.organization;

import com.pb.spectrum.ie.components.nlp.analysis.engine.annotator.CustomTokenEntityAnnotator;

/**
 * CRF tagger of organizations.
 */
public class CompanyAnnotator extends CustomTokenEntityAnnotator {
}
