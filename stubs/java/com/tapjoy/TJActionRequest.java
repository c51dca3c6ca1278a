// Stand-in for the Tapjoy SDK's TJActionRequest (only passed along).
package com.tapjoy;

public interface TJActionRequest {
}
