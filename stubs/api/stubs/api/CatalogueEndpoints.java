/*
 * The API stand-in's catalogue endpoints (see ApiServer): hot keywords, goods lists of an area,
 * a category or a search (sorted and paged), the notice list, and the platform's daily star-price
 * and shop-consumption records filtered by period.
 */
package stubs.api;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Predicate;

import static stubs.api.Endpoints.row;

/**
 * Goods lists are filtered by a predicate, sorted by the SORTS comparator picked by get_type, and
 * cut to the range from offset to offset+pagesize, so a page past the end gives an empty list.
 * Daily records are kept when days_ago is below the period's day count (order 2 keeps days_ago 0
 * to 6), and each gets its date by counting days_ago back from today.
 */
class CatalogueEndpoints {

    static void register(ApiServer api) {
        // 4 getHotKeywords -> Keyword: [{cat_name}]
        api.on("getHotKeywords", (s, form, member) -> {
            List<Object> rows = new ArrayList<>();
            for (String k : s.hot_keywords) {
                rows.add(row("cat_name", k));
            }
            return rows;
        });

        // 10 getRestaurantGoodsList [get_type, cat_id, offset, pagesize] -> Good; a category holds
        // the goods of its sub-categories too
        api.on("getRestaurantGoodsList", (s, form, member) -> {
            State.Category c = findCategory(s.categories, form.get("cat_id"));
            if (c == null) {
                return ApiServer.error("10005", "分类不存在");
            }
            List<String> ids = new ArrayList<>();
            collect(c, ids);
            return goodsPage(s, form, g -> ids.contains(g.cat_id));
        });

        // 11 getSearchGoodsList [get_type, search, offset, pagesize] -> Good: names holding the keyword
        api.on("getSearchGoodsList", (s, form, member) -> {
            String search = form.getOrDefault("search", "").trim();
            if (search.isEmpty()) {
                return ApiServer.error("10005", "请输入搜索关键字");
            }
            return goodsPage(s, form, g -> g.goods_name.contains(search));
        });

        // 33 getAreaGoodsList [get_type, area_id, offset, pagesize] -> Good
        api.on("getAreaGoodsList", (s, form, member) -> {
            String area = form.get("area_id");
            if (s.areas.stream().noneMatch(a -> a.id.equals(area))) {
                return ApiServer.error("10005", "专区不存在");
            }
            return goodsPage(s, form, g -> area.equals(g.area_id));
        });

        // 36 getAnnounceY -> NoticeList: [{content}], newest first
        api.on("getAnnounceY", (s, form, member) -> {
            List<Object> rows = new ArrayList<>();
            for (State.Notice n : s.notices) {
                rows.add(row("content", n.content));
            }
            return rows;
        });

        // 8 getStarPrice [order] -> Record: [{time, star_rebate_money}] of the period, newest first
        api.on("getStarPrice", (s, form, member) -> records(s, form, d ->
                row("time", d.time, "star_rebate_money", d.r.star_rebate_money)));

        // 7 getShopConsumeDetail [order] -> Record: [{time, shop_last_business_money,
        // shop_today_total_stars, total_consume_coin}] of the period, newest first
        api.on("getShopConsumeDetail", (s, form, member) -> records(s, form, d ->
                row("time", d.time, "shop_last_business_money", d.r.shop_last_business_money,
                        "shop_today_total_stars", d.r.shop_today_total_stars,
                        "total_consume_coin", d.r.total_consume_coin)));
    }

    /** get_type 1 default order, 2 price (low first), 3 sales, 4 rating, 5 listing time (newest first). */
    private static final List<Comparator<State.Goods>> SORTS = List.of(
            (a, b) -> 0,
            Comparator.comparingDouble(g -> Double.parseDouble(g.shop_price)),
            Comparator.comparingInt((State.Goods g) -> g.salenum).reversed(),
            Comparator.comparingDouble((State.Goods g) -> Double.parseDouble(g.rating)).reversed(),
            Comparator.comparing((State.Goods g) -> g.add_time).reversed());

    private static Object goodsPage(State s, Map<String, String> form, Predicate<State.Goods> match) {
        int sort;
        int offset;
        int size;
        try {
            sort = Integer.parseInt(form.get("get_type"));
            offset = Integer.parseInt(form.get("offset"));
            size = Integer.parseInt(form.get("pagesize"));
        } catch (NumberFormatException e) {
            return ApiServer.error("10005", "参数错误");
        }
        if (sort < 1 || sort > SORTS.size() || offset < 0 || size < 1) {
            return ApiServer.error("10005", "参数错误");
        }
        List<State.Goods> found = new ArrayList<>();
        for (State.Goods g : s.goods) {
            if (match.test(g)) {
                found.add(g);
            }
        }
        found.sort(SORTS.get(sort - 1));
        List<Object> rows = new ArrayList<>();
        for (State.Goods g : found.subList(Math.min(offset, found.size()), Math.min(offset + size, found.size()))) {
            rows.add(row("goods_id", g.goods_id, "rid", g.rid, "goods_name", g.goods_name, "shop_price", g.shop_price,
                    "market_price", g.market_price, "salenum", String.valueOf(g.salenum), "goods_thumb", g.goods_thumb));
        }
        return rows;
    }

    private static State.Category findCategory(List<State.Category> list, String id) {
        for (State.Category c : list) {
            State.Category found = c.cat_id.equals(id) ? c : findCategory(c.children, id);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static void collect(State.Category c, List<String> ids) {
        ids.add(c.cat_id);
        for (State.Category child : c.children) {
            collect(child, ids);
        }
    }

    /** A daily record with its date. */
    private static class Dated {
        final State.DailyRecord r;
        final String time;

        Dated(State.DailyRecord r, String time) {
            this.r = r;
            this.time = time;
        }
    }

    /** order (SelectPopupWindow) 1 today, 2 last 7 days, 3 last 30 days, 4 last 90 days, 5 all. */
    private static Object records(State s, Map<String, String> form,
                                  Function<Dated, Object> shape) {
        int[] days = {1, 7, 30, 90, Integer.MAX_VALUE};
        int order;
        try {
            order = Integer.parseInt(form.get("order"));
        } catch (NumberFormatException e) {
            order = 0;
        }
        if (order < 1 || order > days.length) {
            return ApiServer.error("10005", "参数错误");
        }
        List<Object> rows = new ArrayList<>();
        for (State.DailyRecord r : s.daily_records) {
            if (r.days_ago < days[order - 1]) {
                Calendar c = Calendar.getInstance();
                c.add(Calendar.DAY_OF_YEAR, -r.days_ago);
                rows.add(shape.apply(new Dated(r, new SimpleDateFormat("yyyy-MM-dd").format(c.getTime()))));
            }
        }
        return rows;
    }
}
