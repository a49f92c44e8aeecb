package com.dtf.face.config;

/**
 * The server's protocol for one verify flow.
 */
public class Protocol {

    public ProtocolContent protocolContent;
}
