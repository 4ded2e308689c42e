package com.pb.spectrum.ie.evaluation;

/**
 * Signals that a model could not be evaluated.
 */
public class ModelEvaluationException extends Exception {

	public ModelEvaluationException(Throwable cause) {
		super(cause);
	}
}
