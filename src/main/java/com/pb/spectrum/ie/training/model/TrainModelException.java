package com.pb.spectrum.ie.training.model;

/**
 * Signals that a model could not be trained.
 */
public class TrainModelException extends Exception {

	public TrainModelException(String message) {
		super(message);
	}

	public TrainModelException(Throwable cause) {
		super(cause);
	}

	public TrainModelException(String message, Throwable cause) {
		super(message, cause);
	}
}
