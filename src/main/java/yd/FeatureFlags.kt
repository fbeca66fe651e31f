package yd

/** The feature flags under the package spelling some callers import; the same object as config.FeatureFlags. */
typealias FeatureFlags = config.FeatureFlags
