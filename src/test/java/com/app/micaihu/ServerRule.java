/*
 * JUnit rule around StubServer; ExternalResource runs after() even when the test fails, and the
 * port returned by start(0) is ignored.
 */
package com.app.micaihu;

import org.junit.rules.ExternalResource;

import stubs.server.StubServer;

/**
 * Starts a fresh server replacement (StubServer, seeded anew) before each test and stops it after,
 * the test's own @After included.
 */
public final class ServerRule extends ExternalResource {
    @Override
    protected void before() throws Throwable {
        StubServer.start(0);
    }

    @Override
    protected void after() {
        StubServer.stop();
    }
}
