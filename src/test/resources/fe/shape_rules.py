def capitals(word):
    return sum(c.isupper() for c in word)
