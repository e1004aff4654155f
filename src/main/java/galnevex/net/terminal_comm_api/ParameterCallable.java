/*
 * A Callable that carries one untyped parameter set before it runs; the base call returns null, so
 * any real work comes from overriding call and reading getParameter.
 */
package galnevex.net.terminal_comm_api;

import java.util.concurrent.Callable;

import org.json.JSONException;

public class ParameterCallable<T> implements Callable<T>{
    private Object parameter;
    @Override
    public T call() throws JSONException {
        // Subclasses provide the actual work
        return null;
    }

    public Object getParameter() {
        return parameter;
    }

    public void setParameter(Object parameter) {
        this.parameter = parameter;
    }
}
