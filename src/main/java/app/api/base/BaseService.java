package app.api.base;

/**
 * Retrofit service of BaseApi; it declares no calls.
 */
public interface BaseService {
}
