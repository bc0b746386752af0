"""A feature extractor for the tests: the length and the capitals of each whitespace token."""
import re

from shape_rules import capitals


class TokenShape:

    def extract(self, text):
        return {'%d:%d' % token.span(): {'length': len(token.group()), 'capitals': capitals(token.group())}
                for token in re.finditer(r'\S+', text)}
