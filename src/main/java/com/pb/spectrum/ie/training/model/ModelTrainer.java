package com.pb.spectrum.ie.training.model;

/**
 * Trains a model. Call initialize first, then trainModel or getModel, then cleanUp.
 */
public interface ModelTrainer {

	void initialize(TrainingOptions trainingOptions) throws TrainModelException;

	IEModel trainModel() throws TrainModelException;

	IEModel getModel(String modelName, byte[] modelAsByteArray) throws TrainModelException;

	void cleanUp();
}
