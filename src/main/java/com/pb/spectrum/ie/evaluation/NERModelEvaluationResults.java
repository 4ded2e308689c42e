package com.pb.spectrum.ie.evaluation;

import java.util.List;

/**
 * The results of a named entity evaluation: one row per entity text, then an "All" row, and the
 * statistics, which stay null when the test file tags nothing.
 */
public class NERModelEvaluationResults implements ModelEvaluationResults {

	private List<EntityWiseAnalysis> entityWiseAnalysisList;
	private ModelEvaluationStatistics modelEvaluationStatistics;

	public List<EntityWiseAnalysis> getEntityWiseAnalysisList() {
		return entityWiseAnalysisList;
	}

	public void setEntityWiseAnalysisList(List<EntityWiseAnalysis> entityWiseAnalysisList) {
		this.entityWiseAnalysisList = entityWiseAnalysisList;
	}

	public ModelEvaluationStatistics getModelEvaluationStatistics() {
		return modelEvaluationStatistics;
	}

	public void setModelEvaluationStatistics(ModelEvaluationStatistics modelEvaluationStatistics) {
		this.modelEvaluationStatistics = modelEvaluationStatistics;
	}
}
