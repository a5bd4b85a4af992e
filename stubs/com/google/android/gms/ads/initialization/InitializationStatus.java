// Stand-in for the ads SDK's initialization status, which the screens ignore.
package com.google.android.gms.ads.initialization;

public class InitializationStatus {
}
