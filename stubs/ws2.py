#!/usr/bin/env python3
"""Stand-in for the WS2 server, which can't be had here. It serves the four endpoints of the app's
IAPI over HTTP on 127.0.0.1:PORT, from dados.json beside it, and answers the app's UDP discovery
message on 127.0.0.1:15000 with its own address (host:port). A refusal is a 4xx status with an
ErroResult body. Start: python3 stubs/ws2.py PORT"""
import json
import os
import socket
import sys
import threading
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs, unquote, urlsplit

PORTA = int(sys.argv[1])
with open(os.path.join(os.path.dirname(os.path.abspath(__file__)), "dados.json"), encoding="utf-8") as f:
    DADOS = json.load(f)
PDVS = {}  # hardware -> idPDV, in the order they were validated


class WS2(BaseHTTPRequestHandler):
    def responder(self, status, corpo):
        dados = json.dumps(corpo, ensure_ascii=False).encode("utf-8")
        self.send_response(status)
        self.send_header("Content-Type", "application/json; charset=utf-8")
        self.send_header("Content-Length", str(len(dados)))
        self.end_headers()
        self.wfile.write(dados)

    def recusar(self, status, mensagem):
        self.responder(status, {"Codigo": status, "Mensagem": mensagem})

    def do_GET(self):
        url = urlsplit(self.path)
        partes = [unquote(p) for p in url.path.strip("/").split("/")]
        if len(partes) != 4 or partes[:2] != ["api", "ticket"]:
            return self.recusar(404, "Recurso não encontrado")
        pdv = parse_qs(url.query).get("pdv", ["0"])[0]
        for ticket in DADOS["tickets"]:
            if [ticket["numero"], ticket["chave"]] == partes[2:]:
                return self.responder(200, {"idPDV": int(pdv), "nome": ticket["nome"], "versaoWS": DADOS["versaoWS"]})
        self.recusar(404, "Ticket não encontrado")

    def do_POST(self):
        url = urlsplit(self.path)
        corpo = json.loads(self.rfile.read(int(self.headers.get("Content-Length", 0))) or "null")
        if url.path == "/api/autenticacao/pdv":
            hardware = (corpo.get("hardware") or "").strip()
            tipo = DADOS["tiposPDV"].get(str(corpo.get("tipoPDV")))
            if not hardware or tipo is None:
                return self.recusar(400, "PDV inválido")
            id_pdv = PDVS.setdefault(hardware, len(PDVS) + 1)
            return self.responder(200, {"idPDV": id_pdv, "nome": "%s %d" % (tipo, id_pdv), "versaoWS": DADOS["versaoWS"]})
        if url.path == "/api/autenticacao/usuario":
            for usuario in DADOS["usuarios"]:
                if usuario["senha"] == corpo.get("senha"):
                    return self.responder(200, {"idUsuario": usuario["idUsuario"], "nome": usuario["nome"]})
            return self.recusar(401, "Chave de acesso inválida")
        if url.path == "/api/configuracao/chaves":
            return self.responder(200, [{"chave": c, "valor": DADOS["configuracoes"][c]} for c in corpo if c in DADOS["configuracoes"]])
        self.recusar(404, "Recurso não encontrado")


def descoberta():
    udp = socket.socket(socket.AF_INET, socket.SOCK_DGRAM)
    udp.bind(("127.0.0.1", 15000))
    while True:
        mensagem, origem = udp.recvfrom(1000)
        if mensagem == b"PDV7:WS2":
            udp.sendto(("127.0.0.1:%d" % PORTA).encode(), origem)


threading.Thread(target=descoberta, daemon=True).start()
ThreadingHTTPServer(("127.0.0.1", PORTA), WS2).serve_forever()
