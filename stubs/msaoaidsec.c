/* Stand-in for the device-id SDK's native library msaoaidsec: it only has to load. */
int msaoaidsec_loaded = 1;
