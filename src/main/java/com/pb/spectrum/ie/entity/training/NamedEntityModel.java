/*
 * Holds a trained model as raw bytes together with its metadata. The name is read from that
 * metadata, and the model file and ID are optional values that callers attach after construction.
 */
package com.pb.spectrum.ie.entity.training;

import com.pb.spectrum.ie.training.model.IEModel;
import com.pb.spectrum.ie.training.model.ModelException;
import com.pb.spectrum.ie.training.model.ModelMetadata;

import java.io.File;
import java.io.Serializable;

public class NamedEntityModel implements IEModel , Serializable {
	
	private byte[] modelAsByteArray;
	private ModelMetadata modelMetadata;
	/**
	 * modelFile and modelID are not set by the constructor and stay null until their setters run.
	 */
	private File modelFile;
	private String modelID;
	
	
	public NamedEntityModel(byte[] modelAsByteArray,ModelMetadata metaData) {
		// Keeps the caller's array reference rather than a copy, so getModelAsByteArray returns
		// that same array.
		this.modelAsByteArray = modelAsByteArray;
		this.modelMetadata = metaData;
	}

	@Override
	public byte[] getModelAsByteArray() throws ModelException {
		return modelAsByteArray;
	}

	public String getModelName() {
		// Read live from the metadata, so a later setModelName on it changes this result.
		return modelMetadata.getModelName();
	}
	
	public String getModelID() {
		return modelID;
	}
	
	public void setModelID(String modelID) {
		this.modelID = modelID;
	}
	
	public ModelMetadata getModelMetaData() {
		return modelMetadata;
	}

	public File getModelFile() {
		return modelFile;
	}
	
	public void setModelFile(File modelFile) {
		this.modelFile = modelFile;
	}
}
