#!/usr/bin/env python3
"""Stands in for the online translation service the app calls (Const.TRANSLATE_GOOGLE).
GET /translate?...&tl=X&sl=Y&q=TEXT -> {"sentences":[{"trans":"..."}]}, translated by Debian's
apertium language pairs; sl=auto picks the pair into tl with the fewest unknown words."""
import argparse
import json
import re
import subprocess
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs, urlsplit

CODES = {'en': 'eng', 'es': 'spa', 'fr': 'fra', 'pt': 'por', 'ca': 'cat', 'it': 'ita',
         'gl': 'glg', 'ro': 'ron', 'de': 'deu', 'ru': 'rus', 'uk': 'ukr'}
SHORT = {v: k for k, v in CODES.items()}


def pairs():
    out = subprocess.run(['apertium', '-l'], capture_output=True, text=True).stdout
    return out.split()


def names(code):
    return {CODES.get(code, code), SHORT.get(code, code)}


def apertium(mode, text, marks=False):
    args = ['apertium'] + ([] if marks else ['-u']) + [mode]
    r = subprocess.run(args, input=text, capture_output=True, text=True, timeout=60)
    if r.returncode != 0:
        raise RuntimeError(r.stderr.strip() or 'apertium failed')
    return r.stdout.rstrip('\n')


def translate(text, sl, tl):
    installed = pairs()
    if sl == 'auto':
        modes = [p for p in installed if '-' in p and p.split('-', 1)[1] in names(tl)
                 and p.split('-', 1)[0] in SHORT.keys() | CODES.keys()]
        if not modes:
            return None
        mode = min(modes, key=lambda m: len(re.findall(r'\*\S', apertium(m, text, True))))
    else:
        modes = [s + '-' + t for s in names(sl) for t in names(tl)]
        mode = next((m for m in modes if m in installed), None)
        if mode is None:
            return None
    return apertium(mode, text)


class Handler(BaseHTTPRequestHandler):
    def do_GET(self):
        url = urlsplit(self.path)
        args = {k: v[0] for k, v in parse_qs(url.query, keep_blank_values=True).items()}
        if url.path != '/translate' or not {'sl', 'tl', 'q'} <= args.keys():
            return self.answer(400, 'need /translate with sl, tl and q')
        try:
            out = translate(args['q'], args['sl'], args['tl'])
        except Exception as e:
            return self.answer(500, str(e))
        if out is None:
            return self.answer(404, 'no apertium pair %s-%s' % (args['sl'], args['tl']))
        self.answer(200, json.dumps({'sentences': [{'trans': out}]}, ensure_ascii=False), 'application/json')

    def answer(self, code, body, kind='text/plain'):
        data = body.encode('utf-8')
        self.send_response(code)
        self.send_header('Content-Type', kind + '; charset=utf-8')
        self.send_header('Content-Length', str(len(data)))
        self.end_headers()
        self.wfile.write(data)


if __name__ == '__main__':
    p = argparse.ArgumentParser()
    p.add_argument('--port', type=int, default=8711)
    ThreadingHTTPServer(('127.0.0.1', p.parse_args().port), Handler).serve_forever()
