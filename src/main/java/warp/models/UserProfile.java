package warp.models;

import java.io.Serializable;

import warp.repository.ProviderRepository;

/**
 * Профиль пользователя у провайдера: тип это scid провайдера, идентификатор это учетная запись.
 */
public class UserProfile implements Serializable {

    private final int id;
    private final String type;
    private final String identifier;

    /**
     * type must be a provider scid for getProvider to find anything.
     */
    public UserProfile(int id, String type, String identifier) {
        this.id = id;
        this.type = type;
        this.identifier = identifier;
    }

    public int getId() {
        return id;
    }

    public String getType() {
        return type;
    }

    public String getIdentifier() {
        return identifier;
    }

    public OrderProvider getProvider() {
        // Looked up anew on every call; the result for an unknown scid depends on
        // ProviderRepository.
        return ProviderRepository.get_provider_by_scid(type);
    }

    /**
     * Идентификатор, его показывает список профилей в форме заказа
     * */
    @Override
    public String toString() {
        // Changing this changes what the profile list shows.
        return identifier;
    }
}
