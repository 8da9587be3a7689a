-- The chat library's XMPP server for the tests and the example (started by .ci/prosody-start):
-- loopback only, no TLS, plain sign-in, one domain with a group-chat (MUC) component.
run_as_root = true
pidfile = "/tmp/valdador-prosody/prosody.pid"
data_path = "/tmp/valdador-prosody"
log = { info = "/tmp/valdador-prosody/prosody.log" }
certificates = "/tmp/valdador-prosody"

interfaces = { "127.0.0.1" }
c2s_ports = { 5322 }
modules_enabled = { "roster", "saslauth", "disco", "ping", "presence", "message", "iq", "vcard", "posix" }
modules_disabled = { "s2s", "tls" }
c2s_require_encryption = false
allow_unencrypted_plain_auth = true
authentication = "internal_plain"
storage = "internal"

VirtualHost "chat.example"

Component "conference.chat.example" "muc"
    muc_room_locking = false
