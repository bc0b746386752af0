"""The Python side of the VDS SDK bridge.

The Java side starts one process of this script per bridge and sends it one JSON request a line on stdin; each
request gets one JSON answer a line on stdout: the result, or {"error": message} when Python raised. Whatever a
model prints goes to stderr, so that it never reaches the answers.
"""
import importlib
import json
import os
import pickle
import sys
import traceback

import numpy as np
import scipy.sparse as sp
from sklearn.datasets import load_svmlight_file

ANSWERS = os.fdopen(os.dup(sys.stdout.fileno()), 'w')
os.dup2(sys.stderr.fileno(), sys.stdout.fileno())
sys.stdout = sys.stderr

SKLEARN_MODELS = {
    'sklearn.AdaBoostClassifier': 'sklearn.ensemble.AdaBoostClassifier',
    'sklearn.BaggingClassifier': 'sklearn.ensemble.BaggingClassifier',
    'sklearn.DecisionTreeClassifier': 'sklearn.tree.DecisionTreeClassifier',
    'sklearn.ExtraTreeClassifier': 'sklearn.tree.ExtraTreeClassifier',
    'sklearn.ExtraTreesClassifier': 'sklearn.ensemble.ExtraTreesClassifier',
    'sklearn.GradientBoostingClassifier': 'sklearn.ensemble.GradientBoostingClassifier',
    'sklearn.KNeighborsClassifier': 'sklearn.neighbors.KNeighborsClassifier',
    'sklearn.LinearSVC': 'sklearn.svm.LinearSVC',
    'sklearn.LogisticRegression': 'sklearn.linear_model.LogisticRegression',
    'sklearn.LogisticRegressionCV': 'sklearn.linear_model.LogisticRegressionCV',
    'sklearn.MultinomialNBClassifier': 'sklearn.naive_bayes.MultinomialNB',
}
ZERO_BASED = {'SVM_ONE_BASED': False}
MODEL_FILE = 'model.pkl'


def load_class(name):
    module, _, cls = SKLEARN_MODELS.get(name, name).rpartition('.')
    if not module:
        raise ValueError('A model name is module.Class: %s' % name)
    return getattr(importlib.import_module(module), cls)


def label_text(label):
    """A label as the training file writes it: 1, not 1.0."""
    if isinstance(label, (float, np.floating)) and float(label).is_integer():
        return str(int(label))
    return str(label)


class Bridge:

    def __init__(self):
        self.model = None
        self.width = None
        self.sklearn = False
        self.extractor = None

    def fit(self, model, data_format, train_file, parameters):
        if data_format not in ZERO_BASED:
            raise ValueError('Unsupported dataset format: %s' % data_format)
        X, y = load_svmlight_file(train_file, zero_based=ZERO_BASED[data_format])
        cls = load_class(model)
        self.sklearn = model in SKLEARN_MODELS
        if self.sklearn:
            estimator = cls(**parameters)
        else:
            estimator = cls()
            estimator.initialize(parameters)
        estimator.fit(X, y)
        self.model, self.width = estimator, X.shape[1]
        return {}

    def predict(self, features):
        if self.model is None:
            raise RuntimeError('The model is not fitted: call fit or load first')
        columns = {int(index) - 1: value for index, value in features.items() if 0 < int(index) <= self.width}
        row = sp.csr_matrix((list(columns.values()), ([0] * len(columns), list(columns.keys()))),
                            shape=(1, self.width))
        if not self.sklearn:
            answer = self.model.predict(row)[0]
            if isinstance(answer, dict):
                return {'label': None, 'probabilities': {label_text(k): float(v) for k, v in answer.items()}}
            return {'label': label_text(answer), 'probabilities': None}
        probabilities = None
        if hasattr(self.model, 'predict_proba'):
            probabilities = {label_text(label): float(p)
                             for label, p in zip(self.model.classes_, self.model.predict_proba(row)[0])}
        return {'label': label_text(self.model.predict(row)[0]), 'probabilities': probabilities}

    def save(self, model_dir):
        if self.model is None:
            raise RuntimeError('The model is not fitted: call fit or load first')
        os.makedirs(model_dir, exist_ok=True)
        with open(os.path.join(model_dir, MODEL_FILE), 'wb') as f:
            pickle.dump({'model': self.model, 'width': self.width, 'sklearn': self.sklearn}, f)
        return {}

    def load(self, model_dir):
        with open(os.path.join(model_dir, MODEL_FILE), 'rb') as f:
            saved = pickle.load(f)
        self.model, self.width, self.sklearn = saved['model'], saved['width'], saved['sklearn']
        return {}

    def create_extractor(self, model):
        self.extractor = load_class(model)()
        return {}

    def extract(self, text):
        if self.extractor is None:
            raise RuntimeError('No feature extractor: call init first')
        spans = self.extractor.extract(text)
        return {'features': {span: {name: float(value) for name, value in features.items()}
                             for span, features in spans.items()}}


def main():
    bridge = Bridge()
    commands = {'fit': bridge.fit, 'predict': bridge.predict, 'save': bridge.save, 'load': bridge.load,
                'create_extractor': bridge.create_extractor, 'extract': bridge.extract}
    for line in sys.stdin:
        request = json.loads(line)
        try:
            answer = commands[request.pop('command')](**request)
        except Exception as e:
            traceback.print_exc()
            answer = {'error': '%s: %s' % (type(e).__name__, e)}
        ANSWERS.write(json.dumps(answer) + '\n')
        ANSWERS.flush()


if __name__ == '__main__':
    main()
