package com.pb.spectrum.ie.evaluation;

/**
 * Says which tagged test file an evaluation reads.
 */
public class ModelEvaluationConfiguration {

	private String testFile;

	public String getTestFile() {
		return testFile;
	}

	public void setTestFile(String testFile) {
		this.testFile = testFile;
	}
}
