"""dp.DPModel: a differentially private linear classifier, trained by Bolt-On private SGD.

Wu et al., "Bolt-on Differential Privacy for Scalable Stochastic Gradient Descent-based Analytics" (SIGMOD 2017):
a strongly convex model is trained by projected SGD, then noise is added once to the final weights.

The loss is C times the mean data loss plus reg_lambda / 2 times the squared norm of the weights, on the ball of
radius radius_constant / reg_lambda. The data loss is the logistic loss (CrossEntropy) or the Huber-smoothed hinge
loss with half-width margin (Huber). More than two classes: one weight vector per class, one against the rest.

The parameters gpu and high_mem are read, but have no effect in this NumPy model.
"""
import sys

import numpy as np


class CrossEntropy:
    lipschitz = 1.0
    smoothness = 0.25

    def __init__(self, parameters):
        pass

    @staticmethod
    def derivative(z):
        """d/dz of log(1 + exp(-z))."""
        return -0.5 * (1.0 - np.tanh(z / 2.0))

    @staticmethod
    def value(z):
        return np.logaddexp(0.0, -z)


class Huber:
    lipschitz = 1.0

    def __init__(self, parameters):
        self.margin = parameters['margin']
        self.smoothness = 1.0 / (2.0 * self.margin)

    def derivative(self, z):
        return np.where(z > 1 + self.margin, 0.0,
                        np.where(z < 1 - self.margin, -1.0, -(1 + self.margin - z) / (2 * self.margin)))

    def value(self, z):
        return np.where(z > 1 + self.margin, 0.0,
                        np.where(z < 1 - self.margin, 1 - z, (1 + self.margin - z) ** 2 / (4 * self.margin)))


LOSSES = {'CrossEntropy': CrossEntropy, 'Huber': Huber}


class DPModel:

    def initialize(self, parameters):
        self.loss = LOSSES[parameters['loss']](parameters)
        self.C = parameters['C']
        self.reg_lambda = parameters['reg_lambda']
        self.radius = parameters['radius_constant'] / self.reg_lambda
        self.max_epochs = parameters['max_epochs']
        self.batch_size = parameters['batch_size']
        self.learning_rate = parameters['learning_rate']
        self.momentum = parameters['momentum']
        self.sample_weights = parameters['sample_weights']
        self.dp_epsilon = parameters['dp_epsilon']
        self.verbose = parameters['verbose']
        self.gpu = parameters['gpu']
        self.high_mem = parameters['high_mem']

    def fit(self, X, y):
        X = self._scaled(X)
        self.classes_ = np.unique(y)
        class_weights = self._class_weights(y)
        n, dimension = X.shape
        targets = [self.classes_[1]] if len(self.classes_) == 2 else self.classes_
        rng = np.random.default_rng()
        self.weights = np.zeros((len(targets), dimension))
        for k, target in enumerate(targets):
            signs = np.where(y == target, 1.0, -1.0)
            self.weights[k] = self._sgd(X, signs, class_weights[np.searchsorted(self.classes_, y)], rng)

        if self.dp_epsilon > 0:
            lipschitz = self.C * self.loss.lipschitz + self.reg_lambda * self.radius
            sensitivity = 2 * lipschitz * class_weights.max() / (self.reg_lambda * n)
            for k in range(len(targets)):
                direction = rng.normal(size=dimension)
                direction /= np.linalg.norm(direction)
                self.weights[k] += direction * rng.gamma(shape=dimension, scale=sensitivity / self.dp_epsilon)
        return self

    def predict(self, X):
        scores = self._scaled(X) @ self.weights.T
        if len(self.classes_) == 2:
            return np.where(scores[:, 0] > 0, self.classes_[1], self.classes_[0])
        return self.classes_[np.argmax(scores, axis=1)]

    def _sgd(self, X, signs, weights, rng):
        n = X.shape[0]
        batch_size = self.batch_size if 0 < self.batch_size < n else n
        beta = self.C * self.loss.smoothness + self.reg_lambda
        w = np.zeros(X.shape[1])
        velocity = np.zeros_like(w)
        t = 0
        for epoch in range(self.max_epochs):
            order = rng.permutation(n)
            for start in range(0, n, batch_size):
                batch = order[start:start + batch_size]
                t += 1
                step = self.learning_rate * min(1.0 / beta, 1.0 / (self.reg_lambda * t))
                Xb = X[batch]
                margins = signs[batch] * (Xb @ w)
                coefficients = weights[batch] * signs[batch] * self.loss.derivative(margins)
                gradient = self.C * np.asarray(Xb.T @ coefficients).ravel() / len(batch) + self.reg_lambda * w
                velocity = self.momentum * velocity - step * gradient
                w = w + velocity
                norm = np.linalg.norm(w)
                if norm > self.radius:
                    w *= self.radius / norm
            if self.verbose and (epoch + 1) % max(1, self.max_epochs // 10) == 0:
                loss = self.C * np.mean(weights * self.loss.value(signs * (X @ w))) + self.reg_lambda / 2 * w @ w
                print('epoch %d/%d: loss %.6f' % (epoch + 1, self.max_epochs, loss), file=sys.stderr)
        return w

    def _class_weights(self, y):
        """One weight per class in label order: balanced is n_samples / (n_classes * np.bincount(y))."""
        if self.sample_weights is None:
            return np.ones(len(self.classes_))
        if self.sample_weights == 'balanced':
            counts = np.array([np.sum(y == label) for label in self.classes_])
            return len(y) / (len(self.classes_) * counts)
        return np.asarray(self.sample_weights, dtype=float)

    @staticmethod
    def _scaled(X):
        """Rows scaled to norm at most 1."""
        norms = np.sqrt(np.asarray(X.multiply(X).sum(axis=1)).ravel())
        return X.multiply(1.0 / np.maximum(norms, 1.0)[:, None]).tocsr()
