package com.pb.spectrum.ie.components.nlp.analysis.engine.annotator.address;

import com.pb.spectrum.ie.components.nlp.analysis.engine.annotator.CustomTokenEntityAnnotator;

/**
 * CRF tagger of postal addresses.
 */
public class PostalAddressAnnotator extends CustomTokenEntityAnnotator {
}
