// Stand-in for PRDownloader's Error (not served by any registry): the callers read none of it.
package com.downloader;

public class Error {
}
