package com.pb.spectrum.ie.training.model;

/**
 * Signals that a model could not be read.
 */
public class ModelException extends Exception {
}
