package com.pb.spectrum.ie.components.nlp.common.resource;

/**
 * Base of the resources that describe how to run an NLP model.
 */
public class NLPResource {
}
