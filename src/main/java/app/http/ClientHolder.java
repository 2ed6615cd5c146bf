package app.http;

import client.CloseEngineHandler;
import client.HttpClient;
import client.HttpClientConfig;

import context.ContextElement;

import coroutines.JobKey;

import kotlin.jvm.functions.Function1;

import io.ktor.client.engine.cio.CIOEngine;
import io.ktor.client.engine.cio.CIOEngineConfig;

import jobs.Job;

/**
 * Holds one shared HTTP client built once at class load with a CIO engine configured through the
 * client's engine block.
 */
public abstract class ClientHolder {

    public static final HttpClient client;

    static {
        Function1 configBlock = ClientConfigBlock.INSTANCE;
        HttpClientConfig config = new HttpClientConfig();
        configBlock.invoke(config);
        Function1 engineBlock = config.engineBlock;
        CIOEngineConfig engineConfig = new CIOEngineConfig();
        engineBlock.invoke(engineConfig);
        CIOEngine engine = new CIOEngine(engineConfig);
        HttpClient httpClient = new HttpClient(engine, config);
        JobKey jobKey = JobKey.KEY;
        // Assumes the client's coroutine context always carries a job; a missing one would fail
        // this class's static initialization.
        ContextElement job = httpClient.coroutineContext.get(jobKey);
        // the engine is closed once the client's job completes
        ((Job) job).invokeOnCompletion(new CloseEngineHandler(engine));
        client = httpClient;
    }
}
