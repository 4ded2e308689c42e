package com.pb.spectrum.ie.evaluation;

/**
 * How often one entity text was tagged in the test file and how often the model found it.
 */
public class EntityWiseAnalysis {

	private String entityName;
	private int entityWiseTotalInput;
	private int totalMatchCount;
	private int misMatch;

	public String getEntityName() {
		return entityName;
	}

	public void setEntityName(String entityName) {
		this.entityName = entityName;
	}

	public int getEntityWiseTotalInput() {
		return entityWiseTotalInput;
	}

	public void setEntityWiseTotalInput(int entityWiseTotalInput) {
		this.entityWiseTotalInput = entityWiseTotalInput;
	}

	public int getTotalMatchCount() {
		return totalMatchCount;
	}

	public void setTotalMatchCount(int totalMatchCount) {
		this.totalMatchCount = totalMatchCount;
	}

	public int getMisMatch() {
		return misMatch;
	}

	public void setMisMatch(int misMatch) {
		this.misMatch = misMatch;
	}
}
