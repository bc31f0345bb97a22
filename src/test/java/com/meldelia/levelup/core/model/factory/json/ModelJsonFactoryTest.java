/*
 * Checks the JSON model factories in both directions. Each test parses a JSON text with
 * MenuJsonFactory or LocationJsonFactory, asserts a few decoded fields, and then compares what the
 * factory's serializer writes against the input. The fixture strings nest inside one another, with
 * OPTION inside ITEM inside MENU. They are written with single quotes, which json() turns into
 * double quotes before every parse. The two failure tests expect a JSONException both when a
 * required key is missing and when an object is wrapped under the wrong type key.
 */
package com.meldelia.levelup.core.model.factory.json;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.google.gson.JsonParser;
import com.meldelia.levelup.core.model.Location;
import com.meldelia.levelup.core.model.factory.json.orderahead.MenuJsonFactory;
import com.meldelia.levelup.core.model.orderahead.Menu;
import com.meldelia.levelup.core.model.orderahead.MenuItem;

import org.json.JSONException;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/**
 * The JSON factories read models from the API's JSON and write them back unchanged.
 */
@RunWith(RobolectricTestRunner.class)
public final class ModelJsonFactoryTest {

    /**
     * Each model is wrapped in an object keyed by its type name, here option. Even the empty
     * timescopes list has to be written back, because the menu round trip compares every key.
     */
    private static final String OPTION = "{'option': {'id': 31, 'name': 'Bacon', 'price_amount': 150,"
            + " 'nutrition': {'calories': 90}, 'timescopes': []}}";
    /**
     * The item holds one option group that contains OPTION, so the menu test reaches the option
     * through index 0 of the item, then the option group, then the option.
     */
    private static final String ITEM = "{'item': {'allows_special_instructions': true, 'id': 21,"
            + " 'name': 'Burger', 'price_amount': 899, 'price_with_defaults_amount': 899,"
            + " 'special_instructions_character_limit': 40, 'metadata': {'tags': ['hot']},"
            + " 'timescopes': [{'day_of_week_starts_at': 'Monday'}], 'option_groups': [{'option_group':"
            + " {'default_option_ids': [], 'free_choices': 0, 'id': 11, 'minimum_choices': 0,"
            + " 'maximum_choices': 2, 'name': 'Extras', 'options': [" + OPTION + "], 'timescopes': []}}]}}";
    /**
     * Category 5 refers to category group 3 by id only, and the group itself is listed separately
     * under category_groups.
     */
    private static final String MENU = "{'menu': {'id': 7, 'hidden_categories': [],"
            + " 'category_groups': [{'category_group': {'display_order': 1, 'id': 3, 'name': 'Lunch',"
            + " 'timescopes': []}}], 'categories': [{'category': {'category_group_id': 3, 'id': 5,"
            + " 'name': 'Burgers', 'timescopes': [], 'items': [" + ITEM + "]}}]}}";
    /**
     * A top-level array of two wrapped locations. The second one leaves out hours and
     * pickup_menu_url, so its round trip passes only if absent keys read as null and are not
     * written back as keys.
     */
    private static final String LOCATIONS = "[{'location': {'accepts_tips_on_pickup': true, 'id': 1,"
            + " 'name': 'Downtown', 'hours': 'Mon-Fri 7am-9pm', 'latitude': 42.36, 'longitude': -71.06,"
            + " 'merchant_id': 9, 'nearby_location_count': 1, 'open_state': 'open', 'shown': true,"
            + " 'raw_open_hours': [['2019-03-04T07:00:00-05:00', '2019-03-04T21:00:00-05:00']],"
            + " 'categories': [2], 'pickup_menu_url': 'http://127.0.0.1/menus/7'}},"
            + " {'location': {'accepts_tips_on_pickup': false, 'id': 2, 'name': 'Uptown',"
            + " 'latitude': 42.4, 'longitude': -71.1, 'merchant_id': 9, 'nearby_location_count': 1,"
            + " 'open_state': 'closed', 'shown': true, 'raw_open_hours': []}}]";

    /**
     * Swaps every single quote for a double quote, so no fixture value may contain an apostrophe.
     */
    private static String json(final String text) {
        return text.replace('\'', '"');
    }

    @Test
    public void menu_readsCategoriesItemsAndOptionGroups_andWritesThemBack() throws JSONException {
        final MenuJsonFactory factory = new MenuJsonFactory();
        final Menu menu = factory.from(json(MENU));

        assertEquals("Lunch", menu.getCategoryGroups().get(0).getName());
        final MenuItem item = menu.getCategories().get(0).getItems().get(0);
        assertEquals(899, item.getPriceAmount().getAmount());
        assertEquals("Bacon", item.getOptionGroups().get(0).getOptions().get(0).getName());
        assertEquals(Integer.valueOf(90),
                item.getOptionGroups().get(0).getOptions().get(0).getNutrition().getCalories());
        assertEquals("Monday", item.getTimescopes().get(0).getStartDay());
        // Compares parsed Gson trees, so key order and spacing in the output don't matter, but
        // every key and value, including empty lists, must match.
        assertEquals(JsonParser.parseString(json(MENU)),
                JsonParser.parseString(factory.toRequestSerializer(menu).toString()));
    }

    @Test
    public void locationList_withHours_roundTrips() throws JSONException {
        final LocationJsonFactory factory = new LocationJsonFactory();
        // Yields one Location per array element in array order, which the index loop below relies
        // on.
        final List<Location> locations = factory.fromList(json(LOCATIONS));

        assertEquals("Mon-Fri 7am-9pm", locations.get(0).getHours());
        // The string open in the JSON maps to the OPEN constant.
        assertEquals(Location.OpenState.OPEN, locations.get(0).getOpenState());
        // The second location has no hours key, so the getter gives null.
        assertNull(locations.get(1).getHours());
        for (int i = 0; i < locations.size(); i++) {
            // Each location is serialized on its own and must equal its own array element,
            // including the location wrapper.
            assertEquals(JsonParser.parseString(json(LOCATIONS)).getAsJsonArray().get(i),
                    JsonParser.parseString(factory.toRequestSerializer(locations.get(i)).toString()));
        }
    }

    @Test(expected = JSONException.class)
    public void missingRequiredField_fails() throws JSONException {
        // Removes only the item's name, three levels down, and the whole menu parse is expected to
        // fail.
        new MenuJsonFactory().from(json(MENU.replace("'name': 'Burger', ", "")));
    }

    @Test(expected = JSONException.class)
    public void wrongWrapperKey_fails() throws JSONException {
        // Well-formed JSON whose wrapper key is menu rather than location is rejected.
        new LocationJsonFactory().from(json("{'menu': {'id': 1}}"));
    }
}
