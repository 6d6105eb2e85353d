#!/usr/bin/env python3
"""Stand-in for the cloud text-recognition service (POST /v1/images:annotate), answered by
Debian's tesseract: the whole text, then each word with its box. Usage: vision.py [--port N]"""
import base64, json, os, subprocess, sys, tempfile
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer


def entry(text, l, t, r, b):
    return {"description": text, "boundingPoly": {"vertices": [
        {"x": l, "y": t}, {"x": r, "y": t}, {"x": r, "y": b}, {"x": l, "y": b}]}}


def annotate(image):
    fd, name = tempfile.mkstemp()
    with os.fdopen(fd, "wb") as f:
        f.write(image)
    run = subprocess.run(["tesseract", name, "stdout", "tsv"], capture_output=True, text=True)
    os.unlink(name)
    if run.returncode:
        raise ValueError(run.stderr)
    words, lines = [], {}
    for cols in (row.split("\t") for row in run.stdout.splitlines()):
        if len(cols) == 12 and cols[0] == "5" and cols[11].strip():
            l, t, w, h = map(int, cols[6:10])
            words.append(((l, t, l + w, t + h), cols[11].strip()))
            lines.setdefault(tuple(cols[1:5]), []).append(cols[11].strip())
    if not words:
        return {}
    boxes = list(zip(*(box for box, _ in words)))
    whole = min(boxes[0]), min(boxes[1]), max(boxes[2]), max(boxes[3])
    text = "\n".join(" ".join(line) for line in lines.values())
    return {"textAnnotations": [entry(text, *whole)] + [entry(w, *box) for box, w in words]}


class Handler(BaseHTTPRequestHandler):
    def do_POST(self):
        code, result = 404, {}
        if self.path == "/v1/images:annotate":
            try:
                body = json.loads(self.rfile.read(int(self.headers["Content-Length"])))
                result = {"responses": [annotate(base64.b64decode(r["image"]["content"], validate=True))
                                        for r in body["requests"]]}
                code = 200
            except Exception as e:
                code, result = 400, {"error": {"code": 400, "message": str(e)}}
        data = json.dumps(result).encode()
        self.send_response(code)
        self.send_header("Content-Type", "application/json; charset=utf-8")
        self.send_header("Content-Length", str(len(data)))
        self.end_headers()
        self.wfile.write(data)


if __name__ == "__main__":
    port = int(sys.argv[2]) if sys.argv[1:2] == ["--port"] else 8712
    ThreadingHTTPServer(("127.0.0.1", port), Handler).serve_forever()
