#!/usr/bin/env python3
"""Stand-in for the app's servers (www.dealerinfo.example, www.parts-server.example,
www.carparts.example, carpart.example and www.updates.example, all on port 8090), which
can't be had here. stubs/hosts points those names at 127.0.0.1, where this serves the
app's /api/ calls from stubs/data.json and any other path from the files under stubs/."""
import json
import os
import threading
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs, urlparse

ROOT = os.path.dirname(os.path.abspath(__file__))
with open(os.path.join(ROOT, "data.json"), encoding="utf-8") as f:
    DATA = json.load(f)
LOCK = threading.Lock()


def categories(q):
    return {"Dealerlist": DATA["carCategories"], "Storelist": DATA["storeCategories"]}.get(q.get("type"), [])


def known(records, rid):
    """The record of that ID; an unknown one is answered with 404."""
    for r in DATA[records]:
        if str(r["ID"]) == rid:
            return r
    raise LookupError(rid)


def dealers(q):
    known("carCategories", q.get("cid"))
    return [d for d in DATA["dealers"] if str(d["CategoryID"]) == q.get("cid")]


def stores(q):
    cid = q.get("CategoryID")
    if cid is not None:
        known("storeCategories", cid)
    return [s for s in DATA["stores"] if cid is None or str(s["CategoryID"]) == cid]


def products(kind, records):
    def answer(q):
        known(records, q.get("id"))
        images = DATA["products"][kind].get(q.get("id"), [])
        if not images:
            return {"status": "empty"}
        return {"status": "success", "result": [{"image": i} for i in images]}
    return answer


def page_view(records):
    def answer(q):
        with LOCK:
            r = known(records, q.get("id"))
            r["pageView"] += 1
            return {"status": "success", "pageView": r["pageView"]}
    return answer


API = {
    "/api/getcategory.html": categories,
    "/api/getdealer.html": dealers,
    "/api/getstore.html": stores,
    "/api/getCarDealerProduct.html": products("dealer", "dealers"),
    "/api/getCarStoreProduct.html": products("store", "stores"),
    "/api/addCarDealerPageView.html": page_view("dealers"),
    "/api/addCarStorePageView.html": page_view("stores"),
    "/api/getversion.html": lambda q: DATA["version"],
}


class Handler(BaseHTTPRequestHandler):
    def do_GET(self):
        url = urlparse(self.path)
        q = {k: v[0] for k, v in parse_qs(url.query).items()}
        if url.path in API:
            try:
                body = json.dumps(API[url.path](q), ensure_ascii=False).encode("utf-8")
            except LookupError:
                return self.answer(404, "text/plain", b"no such record")
            return self.answer(200, "application/json; charset=utf-8", body)
        path = os.path.normpath(os.path.join(ROOT, url.path.lstrip("/")))
        if not path.startswith(ROOT + os.sep) or not os.path.isfile(path):
            return self.answer(404, "text/plain", b"not found")
        with open(path, "rb") as f:
            self.answer(200, "application/octet-stream", f.read())

    def answer(self, code, content_type, body):
        self.send_response(code)
        self.send_header("Content-Type", content_type)
        self.send_header("Content-Length", str(len(body)))
        self.end_headers()
        self.wfile.write(body)

    def log_message(self, format, *args):
        pass


if __name__ == "__main__":
    ThreadingHTTPServer(("127.0.0.1", 8090), Handler).serve_forever()
