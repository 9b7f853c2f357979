package com.norvero.core;

import org.junit.After;
import org.junit.Before;

import testsupport.Backend;

/** A test of the core screens against the backend stand-in. */
abstract class CoreTestCase {
    Backend backend;

    @Before
    public void startBackend() throws Exception {
        // A new backend for each test and stopped after it, so no data carries over.
        backend = new Backend();
    }

    @After
    public void stopBackend() {
        backend.stop();
    }
}
