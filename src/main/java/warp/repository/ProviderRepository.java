/*
 * Holds a fixed catalogue of payment providers in one static list and answers lookups over it by
 * scid or by title. get_available_providers fills the list on its first call while the list is
 * empty. Every other lookup reads the list as it stands, so before that first call they find
 * nothing and return null, the placeholder title, an empty list or an empty map. Entries keep
 * insertion order, which is both the order titles are listed and the order each scan tests for a
 * match. getMap builds a fresh map keyed by each scid, each key holding its own empty list of
 * UserProfile.
 */
package warp.repository;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import warp.R;
import warp.models.OrderProvider;
import warp.models.UserProfile;

/**
 * All members are static, so every caller shares the single providers list.
 */
public class ProviderRepository {
    /**
     * Only the reference is final; the contents grow when fill_providers_list runs and keep that
     * order. The list stays empty until get_available_providers is called.
     */
    private static final List<OrderProvider> providers = new ArrayList<>();
    /**
     * Appends 32 entries without clearing first, so it relies on its only caller running it while
     * the list is empty; a call on a filled list would add every scid a second time.
     */
    private static void fill_providers_list(){
        // Long constructor form: after the image resource and two texts come a boolean (false in
        // every entry), a unit label and a pair of numbers that restate the rate in the info text.
        // Here 7 and 1 match one vote costing 7 mv.
        providers.add(new OrderProvider("5016", "Вконтакте", "ID или логин",
                R.mipmap.vk,
                "Одна из крупнейших социальных сетей. " +
                        "Возможность связаться с одноклассниками, сокурсниками, коллегами, восстановить старые знакомства и найти новых друзей.",
                "1 шт. количества = 1 голос. " +
                        "Стоимость одного голоса - 7 mv. баланса. " +
                        "Зачисление на ваш счет произойдет в течение двух рабочих дней. Обычно все быстрее :)",
                false,
                "гол.", 7,
                1));
        // Short constructor form with six arguments and no unit or rate, used here only for
        // providers whose info text states no exchange rate.
        providers.add(new OrderProvider("4906", "Одноклассники", "Логин или email",
                R.mipmap.odnoklass,
                "Одноклассники.ру это одна из крупнейших социальных сетей работающих на территории РФ",
                "Зачисление на ваш счет произойдет в течение двух рабочих дней. Обычно все быстрее :)"));
        providers.add(new OrderProvider("5482", "Мини-игры@Mail.Ru", "Email",
                R.mipmap.mail_ru_games,
                "Множество мини игр от mail.ru",
                "Зачисление произойдет в течение двух рабочих дней. Обычно все быстрее :)"));
        providers.add(new OrderProvider("5197", "Steam", "Аккаунт в Steam",
                R.mipmap.steam,
                "Steam это огромный сервис по продаже игр всех жанров и направлений.",
                "Зачисление произойдет в течение двух рабочих дней. Обычно все быстрее :)"));
        providers.add(new OrderProvider("5734", "Wargaming", "Email в игре",
                R.mipmap.wargaming,
                "Учетная запись Wargaming.net. Пополняет баланс для игр World of Tanks, World of Warplanes и World of Warships",
                "Зачисление произойдет в течение двух рабочих дней. Обычно все быстрее :)"));
        providers.add(new OrderProvider("5176", "Warface", "Email в игре",
                R.mipmap.warface,
                "Многопользовательский онлайн-шутер нового поколения от создателей Far Cry и Crysis.",
                "10 mv — это 20 «кредитов». Зачисление произойдет в течение двух рабочих дней. Обычно все быстрее :)",
                false,
                "кред.", 10, 20));
        providers.add(new OrderProvider("5712", "War Thunder", "Email в игре",
                R.mipmap.war_thunder,
                "Онлайн симулятор, посвященный боевой авиации, бронетехнике и флоту времен Второй Мировой войны.",
                "10 mv — это 30 «Золотых Орлов». Зачисление произойдет в течение двух рабочих дней. Обычно все быстрее :)",
                false,
                "орл.", 10, 30));
        providers.add(new OrderProvider("5065", "Фогейм", "Логин или email",
                R.mipmap.fourgame,
                "Учетная запись 4Game",
                "Зачисление произойдет в течение двух рабочих дней. Обычно все быстрее :)"));
        providers.add(new OrderProvider("5040", "Танки Онлайн", "Ник в игре",
                R.mipmap.tanks_online,
                "Танки Онлайн это увлекательный военный симулятор.",
                "Зачисление произойдет в течение двух рабочих дней. Обычно все быстрее :)"));
        providers.add(new OrderProvider("3533", "Мамба", "Логин или email",
                R.mipmap.mamba,
                "Мамба.ру это один из крупнейших сайтов знакомств работающих на территории РФ",
                "Зачисление на ваш счет произойдет в течение двух рабочих дней. Обычно все быстрее :)"));
        providers.add(new OrderProvider("5204", "Фотострана", "Email или ID",
                R.mipmap.photostrana,
                "Фотострана это крупный сайт знакомств",
                "Зачисление на ваш счет произойдет в течение двух рабочих дней. Обычно все быстрее :)"));
        providers.add(new OrderProvider("5738", "Avito.ru", "Ваша электронная почта",
                R.mipmap.avito,
                "Avito.ru это крупная доска объявлений",
                "Зачисление на ваш счет произойдет в течение двух рабочих дней. Обычно все быстрее :)"));
        providers.add(new OrderProvider("5181", "TimeZero", "Ник в игре",
                R.mipmap.timezero,
                "TimeZero - знаменитая постъядерная MMORPG. Тысячи игроков онлайн. Визуальная система боя, развитая экономика, сотни тысяч игровых локаций.",
                "10 единиц — это 1 GC. Зачисление произойдет в течение двух рабочих дней. Обычно все быстрее :)",
                false,
                "gc. ", 10,
                1));
        // The first number may be fractional: 13.38 and 1 mirror "13.38 mv — это 1 «золотой»", and
        // Jade Dynasty below uses the same pair.
        providers.add(new OrderProvider("5173", "Perfect World", "Аккаунт в игре",
                R.mipmap.perfect_world,
                "Perfect World — китайская многопользовательская ролевая онлайн-игра, созданная компанией Beijing Perfect World",
                "13.38 mv — это 1 «золотой». Зачисление произойдет в течение двух рабочих дней. Обычно все быстрее :)",
                false,
                "зол.", 13.38,
                1));
        providers.add(new OrderProvider("5171", "Аллоды Онлайн", "Аккаунт в игре",
                R.mipmap.allods_online,
                "«Аллоды Онлайн» — фэнтезийная многопользовательская ролевая онлайн-игра, продолжающая игровую серию «Аллоды», но уже в масштабе MMORPG-вселенной.",
                "10 единиц — это 10 кристаллов. Зачисление произойдет в течение двух рабочих дней. Обычно все быстрее :)",
                false,
                "крист.", 10,
                10));
        providers.add(new OrderProvider("5060", "Lineage 2", "Логин или email",
                R.mipmap.lineage_2,
                "Фэнтезийная онлайн игра Lineage 2 — это легендарная MMORPG с масштабными сражениями и дуэльными схватками, великолепным игровым миром и миллионами поклонников.",
                "Зачисление денег на ваш счет произойдет в течение двух рабочих дней. Обычно все быстрее :)"));
        providers.add(new OrderProvider("5471", "Bloody World", "Ник в игре",
                R.mipmap.bloody_world_pic,
                "Кровожадный Мир. Бои с противниками, монстрами, драконами, захват замков. Экономика и профессии.",
                "40 mv — это 1 «золотой». Зачисление произойдет в течение двух рабочих дней. Обычно все быстрее :)",
                false,
                "зол.", 40,
                1));
        // Same label and the same 10 and 20 pair as Warface, yet a separate entry, because scid
        // and title differ and lookups match on those alone.
        providers.add(new OrderProvider("5174", "Cross Fire", "Логин в игре",
                R.mipmap.crossfire,
                "Cross Fire - захватывающий MMO-шутер со множеством игровых режимов и уникальных возможностей.",
                "10 mv — это 20 «кредитов». Зачисление произойдет в течение двух рабочих дней. Обычно все быстрее :)",
                false,
                "кред.", 10,
                20));
        providers.add(new OrderProvider("5473", "Jade Dynasty", "Аккаунт в игре",
                R.mipmap.jade_dynasty,
                "Jade Dynasty — многопользовательская ролевая игра, разработанная китайской компанией Beijing Perfect World. События игры разворачиваются во времена Древнего Китая",
                "13,38 единиц — это 1 «золотой». Зачисление произойдет в течение двух рабочих дней. Обычно все быстрее :)",
                false,
                "зол.", 13.38,
                1));
        providers.add(new OrderProvider("5056", "Karos: «Начало»", "Логин в игре",
                R.mipmap.karos_beginning,
                "Karos начало – онлайн (online) игра в жанре mmorpg (мморпг)",
                "Зачисление произойдет в течение двух рабочих дней. Обычно все быстрее :)"));
        providers.add(new OrderProvider("5058", "Prime World", "Email в игре",
                R.mipmap.prime_world,
                "Prime World — первая русская MOBA. Уникальная вселенная объединила в себе ожесточенные сессионные бои и управление собственным замком.",
                "Зачисление произойдет в течение двух рабочих дней. Обычно все быстрее :)"));
        // The second number can be below one: 10 and 0.5 say that 10 mv gives half a GXP, as the
        // info text does.
        providers.add(new OrderProvider("5057", "Rappelz", "Логин в игре",
                R.mipmap.rappelz,
                "Rappelz — условно бесплатная MMORPG, действие которой происходит в вымышленном фэнтезийном мире.",
                "10 mv — это 0,5 GXP. Зачисление произойдет в течение двух рабочих дней. Обычно все быстрее :)",
                false,
                "GXP", 10, 0.5));
        providers.add(new OrderProvider("5474", "Riot Zone", "Ник в игре",
                R.mipmap.riot_zone,
                "RiotZone – новая бесплатная браузерная игра про наёмников! Собери свою команду единомышленников и победи коварного Диктатора!",
                "30 mv — это 1 «реал». Зачисление произойдет в течение двух рабочих дней. Обычно все быстрее :)",
                false,
                "реал", 30,
                1));
        providers.add(new OrderProvider("34112", "Star Conflict", "Email в игре",
                R.mipmap.star_conflict,
                "Star Conflict — компьютерная многопользовательская онлайн-игра в жанре action по космической тематике.",
                "10 mv —  58 «Галактических Стандартов». Зачисление денег на ваш счет произойдет в течение двух рабочих дней. Обычно все быстрее :)",
                false,
                "гал. станд.", 10,
                58));
        providers.add(new OrderProvider("5257", "The War Z", "Email в игре",
                R.mipmap.the_war_z,
                "Infestation: Survivor Stories (раньше The War Z) — компьютерная игра в жанре Survival horror, разработанная компанией Hammerpoint Interactive.",
                "10 mv — это 70 GC. Зачисление денег на ваш счет произойдет в течение двух рабочих дней. Обычно все быстрее :)",
                false,
                "GC", 10,
                70));
        providers.add(new OrderProvider("5483", "Берсерк Онлайн", "Логин в игре",
                R.mipmap.berserk_online,
                "Берсерк Онлайн — пошаговая карточная стратегия, онлайн-аналог настольной коллекционной карточной игры «Берсерк».",
                "40 mv — это 1 «унция». Зачисление в течение двух рабочих дней. Обычно все быстрее :)",
                false,
                "унц.", 40,
                1));
        // Rates vary widely, from 10 to 200 here down to 10 to 0.5 for Rappelz, so neither number
        // in the pair is always an integer, and the second is not always the smaller one.
        providers.add(new OrderProvider("5472", "Бумз (DDT)", "Платежный ID в игре",
                R.mipmap.boomz_ddt,
                "«Bumz!» — юмористический онлайн-шутер в духе легендарной Worms. Мультяшные человечки сражаются друг с другом с помощью необычного оружия, заключают браки, выращивают овощи на ферме и заводят питомцев.",
                "10 mv — это 200 «алмазов». Зачисление произойдет в течение двух рабочих дней. Обычно все быстрее :)",
                false,
                "алм.", 10,
                200));
        providers.add(new OrderProvider("5177", "Джаггернаут", "Ник в игре",
                R.mipmap.jagger,
                "Джаггернаут - бесплатная онлайн игра.",
                "20 mv — это 0,50 «бриллианта». Зачисление произойдет в течение двух рабочих дней. Обычно все быстрее :)",
                false,
                "брил.", 20,
                0.5));
        providers.add(new OrderProvider("5525", "Дозоры", "ID аккаунта в игре",
                R.mipmap.dozory,
                "Игра по мотивам серии книг \"Дозоры\" писателя С. Лукьяненко.",
                "23 mv — это 1 «талер». Зачисление произойдет в течение двух рабочих дней. Обычно все быстрее :)",
                false,
                "тал.", 23,
                1));
        // 120 and 3 are kept as the info text states them rather than reduced to 40 and 1.
        providers.add(new OrderProvider("5633", "Мафия Онлайн", "ID в игре",
                R.mipmap.mafia_online,
                "Бесплатная онлайн-игра, основанная на карточной игре «Мафия».",
                "120 mv — это 3 «евромафа». Зачисление произойдет в течение двух рабочих дней. Обычно все быстрее :)",
                false,
                "еврм.", 120,
                3));
        providers.add(new OrderProvider("5178", "Парапа: город танцев", "Логин в игре",
                R.mipmap.parapa,
                "Пара Па: Город Танцев - бесплатная онлайн игра. Танцы и игры онлайн наконец нашли друг друга!",
                "10 mv — это 25 «монет». Зачисление произойдет в течение двух рабочих дней. Обычно все быстрее :)",
                false,
                "мон.", 10,
                25));
        providers.add(new OrderProvider("5182", "Троецарствие", "Ник в игре",
                R.mipmap.troecsar,
                "Троецарствие — браузерная многопользовательская ролевая онлайн-игра, в жанре фэнтези.",
                "20 mv — это 1 «ЗК». Зачисление произойдет в течение двух рабочих дней. Обычно все быстрее :)",
                false,
                "ЗК", 20,
                1));
    }
    /**
     * Linear scan in list order. It returns the first entry whose scid equals the argument
     * exactly, or null when none matches, which includes every call made before the list is
     * filled.
     */
    public static OrderProvider get_provider_by_scid(String scid){
        for(OrderProvider provider: providers){
            if(provider.getScid().equals(scid))
                return provider;
        }
        return null;
    }
    /**
     * Same scan as get_provider_by_scid, but on the displayed title, which must match exactly and
     * with the same case: "Steam" finds scid 5197, while "steam" returns null.
     */
    public static OrderProvider get_provider_by_title(String title){
        for(OrderProvider provider: providers){
            if(provider.getTitle().equals(title))
                return provider;
        }
        return null;
    }
    /**
     * The only method that loads the catalogue. Call it before the other lookups, since they never
     * fill the list themselves.
     */
    public static List<OrderProvider> get_available_providers(){
        // The list is filled lazily on first request
        if(providers.size() == 0)
            fill_providers_list();
        // Returns the shared list itself rather than a new one, so an add or remove by a caller
        // changes what every later lookup sees. If a caller empties it, the next call here refills
        // it.
        return providers;
    }
    /**
     * Builds a new HashMap on each call, so callers can fill its lists without touching the
     * catalogue. With the full catalogue it has 32 keys, each mapped to its own empty ArrayList.
     * Before loading, the map is empty. HashMap keeps no key order.
     */
    public static Map<String, List<UserProfile>> getMap(){
        Map<String, List<UserProfile>> map = new HashMap<>();
        for(OrderProvider provider: providers){
            // Guards against a repeated scid by keeping the first entry's list. Every scid in the
            // catalogue is distinct, so each key is put exactly once.
            if(!map.containsKey(provider.getScid())){
                map.put(provider.getScid(), new ArrayList<>());
            }
        }
        return map;
    }
    /**
     * Builds a new list of titles in catalogue order, so index i matches
     * get_available_providers().get(i) while the catalogue is unchanged; for example, index 0 is
     * "Вконтакте".
     */
    public static List<String> get_list_of_titles(){
        List<String> titles = new ArrayList<>();
        for(OrderProvider provider: providers){
            titles.add(provider.getTitle());
        }
        return titles;
    }
    /**
     * Unlike get_provider_by_scid, this never returns null. An unknown scid, or any scid before
     * loading, yields a fixed placeholder title that is not a catalogue title, so passing that
     * placeholder to get_scid_by_title returns null.
     */
    public static String get_title_by_scid(String scid){
        for(OrderProvider provider: providers){
            if(provider.getScid().equals(scid)){
                return provider.getTitle();
            }
        }
        return "Неизвестный провайдер";
    }
    /**
     * Reverse of get_title_by_scid for catalogue titles: "Warface" gives "5176". An unknown title
     * gives null rather than a placeholder.
     */
    public static String get_scid_by_title(String title){
        for(OrderProvider provider: providers){
            if(provider.getTitle().equals(title)){
                return provider.getScid();
            }
        }
        return null;
    }
}
