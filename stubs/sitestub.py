#!/usr/bin/env python3
# Stand-in for the sites the spider crawls (www.vsharing.com, zh.wikipedia.org), which cannot be
# reached here. Listens on 127.0.0.1:80 and serves the file stubs/<Host>/<path> as it is (no
# decoding of the path), gzip-encoded when the request accepts gzip; 404 for anything else.
# Run as root: python3 stubs/sitestub.py   (the JVM finds it through -Djdk.net.hosts.file=stubs/hosts)
import gzip
import os
from http.server import BaseHTTPRequestHandler, HTTPServer

ROOT = os.path.dirname(os.path.abspath(__file__))


class Handler(BaseHTTPRequestHandler):
	def do_GET(self):
		host = (self.headers.get('Host') or '').split(':')[0]
		path = os.path.join(ROOT, host, self.path.split('?')[0].lstrip('/'))
		if not host or '..' in self.path or not os.path.isfile(path):
			self.send_error(404)
			return
		with open(path, 'rb') as f:
			body = f.read()
		self.send_response(200)
		self.send_header('Content-Type', 'text/html; charset=utf-8')
		if 'gzip' in self.headers.get('Accept-Encoding', ''):
			body = gzip.compress(body)
			self.send_header('Content-Encoding', 'gzip')
		self.send_header('Content-Length', str(len(body)))
		self.end_headers()
		self.wfile.write(body)


HTTPServer(('127.0.0.1', 80), Handler).serve_forever()
