#!/usr/bin/env python3
"""Stand-in for the app's API server and for the three social upload addresses (Sina, QQ, RenRen),
which cannot be reached here. It serves every path the app's tasks name from data.json, doing the
real work (paging by pn, dealer filters and distance, keyword search, user submit, decode by code,
version, images, the app download) and records each upload and user submit (GET /_records).

Usage: python3 server.py [--port N] [--data FILE]; it prints "PORT <n>" once it listens.
Image and download addresses in answers are built on the address the request came to."""
import argparse, email.parser, json, math, os, sys, threading
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import urlparse, parse_qs

HERE = os.path.dirname(os.path.abspath(__file__))
PAGE_SIZE = 10
UPLOAD_PATHS = {"/2/statuses/upload.json": "sina", "/api/t/add_pic": "qq", "/restserver.do": "renren"}
ERR_INVALID_REQUEST, ERR_INVALID_TOKEN = 10201, 10210


class Api:
    def __init__(self, data):
        self.data = data
        self.records = {"uploads": [], "users": []}
        self.lock = threading.Lock()

    def page(self, items, q):
        pn = int(q.get("pn") or 1)
        return items[(pn - 1) * PAGE_SIZE: pn * PAGE_SIZE]

    def by_id(self, items, q):
        for item in items:
            if str(item.get("id")) == q.get("id"):
                return 200, item
        return 404, {"error_code": ERR_INVALID_REQUEST, "error": "not found"}

    def latest(self, items):
        return sorted(items, key=lambda i: i.get("createdAt", ""), reverse=True)[:3]

    def dealers(self, q):
        found = []
        for d in self.data["dealers"]:
            if q.get("type") and d["type"] != q["type"]:
                continue
            if q.get("province") and d.get("province") != q["province"]:
                continue
            if q.get("city") and d["city"] != q["city"]:
                continue
            if q.get("lat") and q.get("lng") and q.get("distance"):
                km = distance_km(float(q["lat"]), float(q["lng"]), float(d["lat"]), float(d["lng"]))
                if km > float(q["distance"]):
                    continue
            found.append(d)
        return found

    def search(self, q):
        key = q.get("keyword") or ""
        if not key:
            return 400, {"error_code": ERR_INVALID_REQUEST, "error": "keyword missing"}
        found = [d for d in self.data["dealers"] if key in d["name"] or key in d["address"]]
        return 200, {"dealers": self.page(found, q)}

    def submit(self, q):
        name, phone = q.get("name") or "", q.get("phone") or ""
        if not name or not phone.isdigit() or len(phone) != 11:
            return 400, {"error_code": ERR_INVALID_REQUEST, "error": "name or phone missing"}
        with self.lock:
            self.records["users"].append({"name": name, "phone": phone})
        return 200, {"ok": "Submit user success."}

    def get(self, path, q):
        d = self.data
        routes = {
            "/api/activity/list": lambda: (200, {"activities": self.page(d["activities"], q)}),
            "/api/activity/show": lambda: self.by_id(d["activities"], q),
            "/api/version/latest": lambda: (200, d["version"]),
            "/api/dealer/type_list": lambda: (200, {"dealer_types": self.page(d["dealer_types"], q)}),
            "/api/dealer/list": lambda: (200, {"dealers": self.page(self.dealers(q), q)}),
            "/api/dealer/search": lambda: self.search(q),
            "/api/dealer/show": lambda: self.by_id(d["dealers"], q),
            "/api/news/latest": lambda: (200, {"news": self.latest(d["news"])}),
            "/api/news/list": lambda: (200, {"news": self.page(d["news"], q)}),
            "/api/news/show": lambda: self.by_id(d["news"], q),
            "/api/tip/latest": lambda: (200, {"tips": self.latest(d["tips"])}),
            "/api/tip/list": lambda: (200, {"tips": self.page(d["tips"], q)}),
            "/api/tip/show": lambda: self.by_id(d["tips"], q),
            "/api/user/submit": lambda: self.submit(q),
            "/_records": lambda: (200, self.records),
        }
        if path in routes:
            return routes[path]()
        if path.startswith("/api/decode/"):
            code = path[len("/api/decode/"):]
            if code in d["decode"]:
                return 200, dict(d["decode"][code], id=code)
            return 404, {"error_code": ERR_INVALID_REQUEST, "error": "unknown code"}
        return 404, {"error_code": ERR_INVALID_REQUEST, "error": "no such address"}

    def upload(self, provider, content_type, body):
        msg = email.parser.BytesParser().parsebytes(b"Content-Type: " + content_type.encode() + b"\r\n\r\n" + body)
        if not msg.is_multipart():
            return 400, {"error_code": ERR_INVALID_REQUEST, "error": "multipart body expected"}
        fields, files = {}, {}
        for part in msg.get_payload():
            name = part.get_param("name", header="content-disposition")
            payload = part.get_payload(decode=True) or b""
            if part.get_filename():
                files[name] = {"filename": part.get_filename(), "size": len(payload)}
            else:
                fields[name] = payload.decode("utf-8")
        if not fields.get("access_token"):
            return 403, {"error_code": ERR_INVALID_TOKEN, "error": "invalid access token"}
        with self.lock:
            self.records["uploads"].append({"provider": provider, "fields": fields, "files": files})
            return 200, {"id": len(self.records["uploads"])}


def distance_km(lat1, lng1, lat2, lng2):
    p1, p2 = math.radians(lat1), math.radians(lat2)
    a = math.sin((p2 - p1) / 2) ** 2 + math.cos(p1) * math.cos(p2) * math.sin(math.radians(lng2 - lng1) / 2) ** 2
    return 6371.0 * 2 * math.asin(math.sqrt(a))


def with_base(value, base):
    """Turns the data's own paths (/images/..., /download/...) into addresses on this server."""
    if isinstance(value, dict):
        return {k: with_base(v, base) for k, v in value.items()}
    if isinstance(value, list):
        return [with_base(v, base) for v in value]
    if isinstance(value, str) and value.startswith(("/images/", "/download/")):
        return base + value
    return value


class Handler(BaseHTTPRequestHandler):
    def send_json(self, status, obj):
        host = self.headers.get("Host") or "%s:%d" % self.server.server_address[:2]
        body = json.dumps(with_base(obj, "http://" + host), ensure_ascii=False).encode("utf-8")
        self.send_response(status)
        self.send_header("Content-Type", "application/json; charset=utf-8")
        self.send_header("Content-Length", str(len(body)))
        self.end_headers()
        self.wfile.write(body)

    def send_file(self, path, content_type):
        if not os.path.isfile(path):
            return self.send_json(404, {"error_code": ERR_INVALID_REQUEST, "error": "no such file"})
        with open(path, "rb") as f:
            body = f.read()
        self.send_response(200)
        self.send_header("Content-Type", content_type)
        self.send_header("Content-Length", str(len(body)))
        self.end_headers()
        self.wfile.write(body)

    def do_GET(self):
        url = urlparse(self.path)
        q = {k: v[0] for k, v in parse_qs(url.query).items()}
        if url.path.startswith("/images/"):
            return self.send_file(os.path.join(HERE, "images", os.path.basename(url.path)), "image/png")
        if url.path.startswith("/download/"):
            return self.send_file(os.path.join(HERE, "download", os.path.basename(url.path)),
                                  "application/vnd.android.package-archive")
        try:
            self.send_json(*self.server.api.get(url.path, q))
        except (KeyError, ValueError) as e:
            self.send_json(500, {"error_code": 10101, "error": "server error: %s" % e})

    def do_POST(self):
        url = urlparse(self.path)
        body = self.rfile.read(int(self.headers.get("Content-Length") or 0))
        if url.path not in UPLOAD_PATHS:
            return self.send_json(404, {"error_code": ERR_INVALID_REQUEST, "error": "no such address"})
        self.send_json(*self.server.api.upload(UPLOAD_PATHS[url.path], self.headers.get("Content-Type", ""), body))

    def log_message(self, fmt, *args):
        sys.stderr.write("api_server: " + fmt % args + "\n")


def main():
    parser = argparse.ArgumentParser()
    parser.add_argument("--port", type=int, default=0)
    parser.add_argument("--data", default=os.path.join(HERE, "data.json"))
    args = parser.parse_args()
    with open(args.data, encoding="utf-8") as f:
        data = json.load(f)
    server = ThreadingHTTPServer(("127.0.0.1", args.port), Handler)
    server.api = Api(data)
    print("PORT %d" % server.server_address[1], flush=True)
    server.serve_forever()


if __name__ == "__main__":
    main()
