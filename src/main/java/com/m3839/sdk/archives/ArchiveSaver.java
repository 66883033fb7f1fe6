/*
 * Empty marker interface that ArchiveUploader implements; it declares no methods.
 */
package com.m3839.sdk.archives;

public interface ArchiveSaver {
}
