#!/usr/bin/env python3
# Stand-in for the game's own server behind Client_Url: confirms any non-empty sid of a GET_SID request.
# Usage: python3 stubs/game_server.py PORT  (listens on 127.0.0.1)
import hashlib, json, sys
from http.server import BaseHTTPRequestHandler, HTTPServer
from urllib.parse import parse_qs, urlparse


class Handler(BaseHTTPRequestHandler):
    def do_GET(self):
        query = parse_qs(urlparse(self.path).query)
        sid = query.get("sid", [""])[0]
        if query.get("operation", [""])[0] == "GET_SID" and sid:
            reply = {"state": {"code": 1}, "data": {"accountId": hashlib.md5(sid.encode()).hexdigest()[:8]}}
        else:
            reply = {"state": {"code": 10, "msg": "no session"}}
        body = json.dumps(reply).encode()
        self.send_response(200)
        self.send_header("Content-Type", "application/json")
        self.send_header("Content-Length", str(len(body)))
        self.end_headers()
        self.wfile.write(body)


HTTPServer(("127.0.0.1", int(sys.argv[1])), Handler).serve_forever()
