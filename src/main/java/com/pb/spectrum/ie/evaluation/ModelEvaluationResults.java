package com.pb.spectrum.ie.evaluation;

/**
 * The results of an evaluation.
 */
public interface ModelEvaluationResults {
}
