"""An example feature extractor: the shape of each whitespace token of a text."""
import re


class WordShape:

    def extract(self, text):
        features = {}
        for token in re.finditer(r'\S+', text):
            word = token.group()
            features['%d:%d' % token.span()] = {
                'length': len(word),
                'capitalized': float(word[0].isupper()),
                'all_caps': float(word.isupper()),
                'digits': sum(c.isdigit() for c in word),
                'punctuation': sum(not c.isalnum() for c in word),
            }
        return features
