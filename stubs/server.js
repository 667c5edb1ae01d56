// Stand-in server, not the real one: a small cloud API and one hotel's local edge server for
// running the app on this machine. Node's standard library only; state starts from seed.json and
// lives in memory. Usage: node stubs/server.js [port]   (listens on 127.0.0.1, default 8080)
'use strict';
const http = require('http');
const seed = require('./seed.json');

const DAY = 86400000;
const today = () => { const d = new Date(); d.setHours(0, 0, 0, 0); return d; };
const isoDate = (d) => `${d.getFullYear()}-${String(d.getMonth() + 1).padStart(2, '0')}-${String(d.getDate()).padStart(2, '0')}`;
const parseDate = (s) => { const [y, m, d] = s.split('-').map(Number); return new Date(y, m - 1, d); };

const hotels = seed.hotels;
const frequencies = seed.frequencies;
const licenses = seed.licenses.map(({ valid_days, ...l }) => ({ ...l, valid_until: isoDate(new Date(today().getTime() + valid_days * DAY)) }));
const devices = seed.devices.map(({ heartbeat_minutes_ago, ...d }) =>
  ({ ...d, code_used: d.room_number != null, last_heartbeat: new Date(Date.now() - heartbeat_minutes_ago * 60000) }));
let nextChannel = 1;
const channels = {};
const copyChannel = (f) => ({ channel_id: `ch-${nextChannel++}`, ...f });
for (const h of hotels) channels[h.hotel_id] = (seed.channels[h.hotel_id] || []).map((id) => copyChannel(frequencies.find((f) => f.frequency_id === id)));

const hotel = (id) => hotels.find((h) => h.hotel_id === id);
const licenseOf = (hotelId) => licenses.find((l) => l.hotel_id === hotelId);
const daysLeft = (l) => Math.round((parseDate(l.valid_until) - today()) / DAY);
const activeDevices = (hotelId) => devices.filter((d) => d.hotel_id === hotelId && d.room_number != null).length;

function licenseView(l) {
  const h = hotel(l.hotel_id);
  const days = daysLeft(l);
  return { ...l, hotel_name: h.name, hotel_code: h.code, active_devices: activeDevices(l.hotel_id),
    days_remaining: Math.max(days, 0), status: days < 0 ? 'expired' : 'active' };
}

function deviceView(d) {
  const minutes = Math.floor((Date.now() - d.last_heartbeat) / 60000);
  return { device_mac: d.device_mac, room_number: d.room_number || '-', ip_address: d.ip_address,
    status: d.room_number != null ? 'paired' : 'unpaired', last_heartbeat: d.last_heartbeat.toISOString(),
    is_online: minutes < 5, minutes_ago: minutes };
}

class Refused extends Error {}
const must = (value, error) => { if (!value) throw new Refused(error); return value; };

const routes = [
  ['GET', /^\/api\/v1\/cloud\/hotels$/, () => hotels.map((h) => ({ ...h, custom_channel_count: channels[h.hotel_id].length }))],
  ['GET', /^\/api\/v1\/cloud\/frequencies$/, (m, body, query) =>
    frequencies.filter((f) => !query.get('satellite') || f.satellite === query.get('satellite'))],
  ['GET', /^\/api\/v1\/cloud\/hotels\/([^/]+)\/channels$/, (m) => must(channels[m[1]], 'Otel bulunamadı')],
  ['POST', /^\/api\/v1\/cloud\/hotels\/([^/]+)\/channels\/copy-from-catalog$/, (m, body) => {
    const list = must(channels[m[1]], 'Otel bulunamadı');
    const chosen = (body.frequency_ids || []).map((id) => must(frequencies.find((f) => f.frequency_id === id), 'Katalog kaydı bulunamadı'));
    const added = chosen.filter((f) => !list.some((c) => c.frequency_id === f.frequency_id)).map(copyChannel);
    list.push(...added);
    return { added: added.length, skipped: chosen.length - added.length };
  }],
  ['DELETE', /^\/api\/v1\/cloud\/hotels\/([^/]+)\/channels\/([^/]+)$/, (m) => {
    const list = must(channels[m[1]], 'Otel bulunamadı');
    const index = list.findIndex((c) => c.channel_id === m[2]);
    must(index >= 0, 'Kanal bulunamadı');
    list.splice(index, 1);
    return { channel_id: m[2] };
  }],
  ['GET', /^\/api\/v1\/cloud\/licenses$/, () => licenses.map(licenseView)],
  ['PUT', /^\/api\/v1\/cloud\/licenses\/([^/]+)\/renew$/, (m, body) => {
    const l = must(licenses.find((x) => x.license_id === m[1]), 'Lisans bulunamadı');
    if (body.extension_days) {
      const from = Math.max(parseDate(l.valid_until).getTime(), today().getTime());
      l.valid_until = isoDate(new Date(from + body.extension_days * DAY));
    }
    if (body.new_valid_until) l.valid_until = body.new_valid_until;
    if (body.new_quota) l.max_devices = body.new_quota;
    return licenseView(l);
  }],
  ['POST', /^\/api\/v1\/cloud\/pair\/confirm$/, (m, body) => {
    const d = must(devices.find((x) => x.pairing_code === body.pairing_code), 'Eşleme kodu bulunamadı');
    must(!d.code_used, 'Eşleme kodu zaten kullanılmış');
    const h = must(hotel(body.hotel_id), 'Otel bulunamadı');
    const l = must(licenseOf(h.hotel_id), 'Otelin lisansı yok');
    must(daysLeft(l) >= 0, 'Otelin lisans süresi dolmuş');
    must(activeDevices(h.hotel_id) < l.max_devices, 'Lisans cihaz kotası dolu');
    Object.assign(d, { hotel_id: h.hotel_id, room_number: String(body.room_number), code_used: true });
    return { device_mac: d.device_mac, hotel_id: h.hotel_id, hotel_name: h.name, room_number: d.room_number };
  }],
  ['GET', /^\/api\/v1\/cloud\/device\/profile\/([^/]+)$/, (m) => {
    const mac = decodeURIComponent(m[1]).toUpperCase();
    const d = must(devices.find((x) => x.device_mac === mac), 'Cihaz bulunamadı');
    const h = hotel(d.hotel_id);
    const l = licenseOf(d.hotel_id);
    const license = l && { license_key: l.license_key, is_licensed: daysLeft(l) >= 0, license_status: licenseView(l).status,
      valid_until: l.valid_until, days_remaining: licenseView(l).days_remaining };
    return { device_mac: d.device_mac, hotel_id: h.hotel_id, hotel_name: h.name, hotel_code: h.code,
      room_number: d.room_number || '-', is_paired: d.room_number != null, license: license || null };
  }],
  ['GET', /^\/api\/v1\/management\/ping$/, (m, body, query, req) => ({ service: 'edge-server', version: '1.0.0',
    hotel_name: hotel(seed.edge_hotel_id).name, local_ip: req.socket.localAddress, port: req.socket.localPort })],
  ['GET', /^\/api\/v1\/admin\/devices$/, () => devices.filter((d) => d.hotel_id === seed.edge_hotel_id).map(deviceView)],
];

const server = http.createServer((req, res) => {
  let raw = '';
  req.on('data', (chunk) => { raw += chunk; });
  req.on('end', () => {
    const url = new URL(req.url, 'http://localhost');
    const send = (status, payload) => {
      res.writeHead(status, { 'Content-Type': 'application/json; charset=utf-8' });
      res.end(JSON.stringify(payload));
    };
    const envelope = (success, data, error) => ({ success, data, error, timestamp: new Date().toISOString() });
    for (const [method, pattern, handle] of routes) {
      const m = url.pathname.match(pattern);
      if (!m || method !== req.method) continue;
      try {
        return send(200, envelope(true, handle(m, raw ? JSON.parse(raw) : {}, url.searchParams, req), null));
      } catch (e) {
        if (e instanceof Refused) return send(200, envelope(false, null, e.message));
        return send(400, envelope(false, null, 'Geçersiz istek'));
      }
    }
    send(404, envelope(false, null, 'Bulunamadı'));
  });
});

server.listen(Number(process.argv[2]) || 8080, '127.0.0.1', () => {
  console.log(`stand-in server on http://127.0.0.1:${server.address().port}`);
});
