"""A caller's model for the tests: predicts the label whose training mean is nearest."""
import numpy as np


class NearestMean:

    def initialize(self, parameters):
        self.parameters = parameters

    def fit(self, X, y):
        self.labels = sorted(set(y))
        self.means = np.array([np.asarray(X[y == label].mean(axis=0)).ravel() for label in self.labels])

    def predict(self, X):
        distances = np.linalg.norm(X.toarray()[:, None, :] - self.means[None, :, :], axis=2)
        if self.parameters['probabilities']:
            weights = np.exp(-distances)
            weights /= weights.sum(axis=1, keepdims=True)
            return [dict(zip(self.labels, row)) for row in weights]
        return [self.labels[i] for i in distances.argmin(axis=1)]
