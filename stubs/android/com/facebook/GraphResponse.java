// Stand-in for the Facebook SDK (sign-in service), written for this project: the answer of a
// GraphRequest.
package com.facebook;

public class GraphResponse {
}
