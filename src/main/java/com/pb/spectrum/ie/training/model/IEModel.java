package com.pb.spectrum.ie.training.model;

/**
 * A trained information extraction model.
 */
public interface IEModel {

	byte[] getModelAsByteArray() throws ModelException;
}
