#!/usr/bin/env python3
"""Stand-in for the app's PHP back end (not available here). Serves home.php, latest.php,
list.php, video.php and gcm_reg.php on localhost, computing each reply from catalogue.json and
the query, and any /vi/<id>/mqdefault.jpg thumbnail as thumbnail.png.
Usage: python3 stubs/server/server.py [port]   (default 8080, the app's default SERVER_URL)"""
import json, os, re, sys
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import urlparse, parse_qs

HERE = os.path.dirname(os.path.abspath(__file__))
CATALOGUE = json.load(open(os.path.join(HERE, 'catalogue.json'), encoding='utf-8'))
PAGE_LIMIT = 5
LATEST_COUNT = 10
tokens = []


def item(video):
    return {'videoId': video['videoId'], 'title': video['title'], 'subTitle': video['subTitle']}


class Handler(BaseHTTPRequestHandler):
    def reply(self, status, body, kind='application/json; charset=utf-8'):
        data = body if isinstance(body, bytes) else json.dumps(body, ensure_ascii=False).encode()
        self.send_response(status)
        self.send_header('Content-Type', kind)
        self.send_header('Content-Length', str(len(data)))
        self.end_headers()
        self.wfile.write(data)

    def do_GET(self):
        url = urlparse(self.path)
        query = {k: v[0] for k, v in parse_qs(url.query).items()}
        videos = CATALOGUE['videos']
        if url.path == '/home.php':
            return self.reply(200, {'category': CATALOGUE['categories']})
        if url.path == '/latest.php':
            newest = sorted(videos, key=lambda v: v['date'], reverse=True)[:LATEST_COUNT]
            return self.reply(200, {'items': [item(v) for v in newest]})
        if url.path == '/list.php':
            mine = [v for v in videos if v['categoryId'] == query.get('categoryId')]
            start = int(query.get('start', '0') or 0)
            return self.reply(200, {'page': {'limit': PAGE_LIMIT, 'total': len(mine)},
                                    'items': [item(v) for v in mine[start:start + PAGE_LIMIT]]})
        if url.path == '/video.php':
            found = [item(v) for v in videos if v['videoId'] == query.get('id')]
            return self.reply(200, found[0]) if found else self.reply(404, {})
        if re.fullmatch(r'/vi/[^/]+/mqdefault\.jpg', url.path):
            return self.reply(200, open(os.path.join(HERE, 'thumbnail.png'), 'rb').read(), 'image/png')
        self.reply(404, {})

    def do_POST(self):
        body = self.rfile.read(int(self.headers.get('Content-Length', 0)))
        if urlparse(self.path).path != '/gcm_reg.php':
            return self.reply(404, {})
        boundary = re.search(r'boundary=("?)([^";]+)\1', self.headers.get('Content-Type', ''))
        for part in body.split(b'--' + boundary.group(2).encode()) if boundary else []:
            head, _, value = part.partition(b'\r\n\r\n')
            if b'name="token"' in head:
                tokens.append(value.rstrip(b'\r\n').decode())
                print('token kept:', tokens[-1], flush=True)
        self.reply(200, {})


if __name__ == '__main__':
    port = int(sys.argv[1]) if len(sys.argv) > 1 else 8080
    print(f'stand-in server on http://localhost:{port}/', flush=True)
    ThreadingHTTPServer(('localhost', port), Handler).serve_forever()
