package com.pb.spectrum.ie.entity.feature.generator;

/**
 * A factory of feature generators that an evaluator may hold.
 */
public interface FeatureAbstractFactory {
}
