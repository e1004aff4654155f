/*
 * Lets an HTTP DELETE request carry a body by reporting DELETE from an entity-enclosing request
 * base.
 */
package com.ixvefen.application.mpos.connections;

import org.apache.http.client.methods.HttpEntityEnclosingRequestBase;

public class DeleteRequest extends HttpEntityEnclosingRequestBase {
    @Override
    public String getMethod() {
        return "DELETE";
    }
}
