package com.garnovex.network;

/**
 * The NTRIP caster connection of CorsClientManage: the same TCP client as the cloud RTK one. A
 * caster that closes the connection after the source table is reported as
 * NETWORK_STATE_SERVER_DISCONNECT.
 */
public class SocketClientManage extends CloudRtkSocketClientManage {
}
